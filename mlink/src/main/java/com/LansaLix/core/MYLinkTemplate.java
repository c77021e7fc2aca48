/*
 * Generic script-driven screen. On creation it reads the seq extra, builds a full-screen
 * MYViewGroup root, registers itself with BaseActivityCore, and reports onCreate to the script's
 * NavCtrl with the seq, itself and the root view. Later resume, pause, destroy and back-key events
 * go to NavCtrl with the same seq. A seq that is missing, or equal to the core's current SEQ,
 * sends the app back to LoadActivity instead.
 */
package com.LansaLix.core;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsoluteLayout;

import com.LansaLix.LoadActivity;
import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.ResourceUtil;

public class MYLinkTemplate extends MLinkBaseActivity {

  public int seq;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MLLog.i("" + hashCode() + ": onCreate()");
    int id = ResourceUtil.getId(this, "base_defalutContentRootLayout");
    AbsoluteLayout al = ((AbsoluteLayout) findViewById(id));
    this.seq = getIntent().getIntExtra("seq", -1);

    // Example: with core SEQ 4, an extra of 5 builds the screen and sets SEQ to 5; a second extra
    // of 5, or no extra at all (-1), reloads instead.
    if (seq != BaseActivityCore.getSEQ()) {
    	if (seq == -1) {
    		ReLoadCore();
    	} else {
    		BaseActivityCore.setSEQ(seq);
    		rootView = new MYViewGroup(this.screenWidth, this.screenHeight, this);
    		al.addView(rootView, new AbsoluteLayout.LayoutParams(this.screenWidth, this.screenHeight, 0, 0));
    		BaseActivityCore.getInstance().add(this);
    		callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onCreate, new Object[] { Integer.valueOf(this.seq), this, rootView });
    	}
    } else {
    	ReLoadCore();
    }

  }
  
  private void ReLoadCore(){
	  // Sets SEQ to -100, restarts LoadActivity with CLEAR_TOP and finishes this screen.
	  BaseActivityCore.setSEQ(-100);
	  Intent i = new Intent(this, LoadActivity.class);
	  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  startActivity(i);
	  this.finish();
  }

  @Override
  public void onBackPressed() {
    Object status = callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onPressKeyBack, new Object[] { Integer.valueOf(this.seq) });
    // The script's reply arrives as a Double. A value of 0 pops this screen; null or any other
    // value leaves the back key ignored.
    if (status != null) {
      int type = ((Double) status).intValue();
      if (type == 0) {
    	  BaseActivityCore.getInstance().pop(1);
      }
    }

  }

  @Override
  protected void onStart() {
    super.onStart();
    MLLog.i("" + hashCode() + ": onStart()");
  }

  @Override
  protected void onResume() {
    super.onResume();
    MLLog.i("" + hashCode() + ": onResume()");
    // The first resume after onCreate is not reported, since NavCtrl has already been told about
    // onCreate; later resumes are.
    if(!isoncreate){
    	callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onResume, new Object[] { Integer.valueOf(this.seq) });
    }
    isoncreate=false;
    // Closes at once if the core is not running.
    if (!BaseActivityCore.getInstance().isCoreStart()) this.finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MLLog.i("" + hashCode() + ": onPause()");
    callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onPause, new Object[] { Integer.valueOf(this.seq) });
  }

  @Override
  protected void onStop() {
    super.onStop();
    MLLog.i("" + hashCode() + ": onStop()");

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onDestroy, new Object[] { Integer.valueOf(this.seq) });
    rootView = null;
    super.onDestroy();
  }

  public void onLowMemory() {
    super.onLowMemory();
  }

}
