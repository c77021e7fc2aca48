/*
 * Acts only as a launch step: it starts LoadActivity and finishes at once, so it never stays in
 * the back stack.
 */
package com.LansaLix.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.LansaLix.LoadActivity;

public class InitActivity extends Activity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, LoadActivity.class);
		startActivity(i);
		finish();
		
	}
}
