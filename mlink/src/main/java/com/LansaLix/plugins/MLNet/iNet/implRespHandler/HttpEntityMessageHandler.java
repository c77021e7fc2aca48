/*
 * Passes the raw response entity to onSuccess(HttpEntity) unchanged: handleSuccessMessage re-sends
 * it as a success-OK message, and handleMessage routes that type to onSuccess and every other type
 * to the base class.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Message;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

import org.apache.http.HttpEntity;

public class HttpEntityMessageHandler extends AsyncAbsHttpResponseHandler {

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		sendSuccessOKMessage(response);

	}

	protected void handleMessage(Message msg) {
		if(msg.what==SUCCESS_OK_MESSAGE)
		{
			onSuccess((HttpEntity) msg.obj);
		}else{
			super.handleMessage(msg);
		}
	}

	public void onSuccess(HttpEntity response) {}

}
