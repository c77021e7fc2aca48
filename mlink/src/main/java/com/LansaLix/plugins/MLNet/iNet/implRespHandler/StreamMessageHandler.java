/*
 * Hands the response body to onSuccess(InputStream) as a stream: handleSuccessMessage sends the
 * entity's content stream in a success-OK message, and handleMessage routes it to onSuccess.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Message;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StreamMessageHandler extends AsyncAbsHttpResponseHandler {

	public void onSuccess(InputStream is) {}

	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==SUCCESS_OK_MESSAGE)
		{
			onSuccess((InputStream) msg.obj);
		}else{
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity entity) {
		try {
			// The stream is neither read nor closed here; the receiver must consume it.
			sendSuccessOKMessage(entity.getContent());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		}

	}

}
