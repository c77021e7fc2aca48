/*
 * Delivers the response body as text: handleSuccessMessage decodes it as UTF-8, logs it and
 * re-sends it as a success-OK message, which handleMessage passes to onSuccess(String); other
 * messages go to the base class.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Message;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class StringMessageHandler extends AsyncAbsHttpResponseHandler {

	public void onSuccess(String data) {}

	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==SUCCESS_OK_MESSAGE)
		{
			onSuccess((String) msg.obj);
		}else{
			super.handleMessage(msg);
		}
		
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		try {
			String responseBody = EntityUtils.toString(response, "UTF-8");
			android.util.Log.i("<SPAN style='BACKGROUND-COLOR: #ffffff'>TAG</SPAN>", "Return JSON String: " + responseBody);
			sendSuccessOKMessage(responseBody);
		}catch (ParseException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		}
	}
}
