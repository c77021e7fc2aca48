/*
 * Empty implementation of every callback, so a caller can subclass it and override only the events
 * it handles, or pass it to ignore all outcomes.
 */
package com.LansaLix.plugins.MLPay.Ali.net;

import android.app.ProgressDialog;
import android.os.Bundle;

import org.json.JSONObject;

public class APICallback extends APICallbackRoot
{

	@Override
	public void onstart(ProgressDialog mProgressDialog)
	{
	}

	@Override
	public void onSucess(JSONObject response, ProgressDialog mProgressDialog, Bundle data)
	{
	}

	@Override
	public void onFailure(String errmes, ProgressDialog mProgressDialog, Bundle data)
	{
	}
	
}
