/*
 * Parses the response body as a JSON object and delivers it to onSuccess(JSONObject).
 * handleSuccessMessage decodes the entity as UTF-8, logs it, parses it and re-sends the result as
 * a success-OK message; handleMessage routes that message to onSuccess and every other type to the
 * base class.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Message;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONMessageHandler extends AsyncAbsHttpResponseHandler {

	public void onSuccess(JSONObject jsonData) {}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_OK_MESSAGE) {
			onSuccess((JSONObject) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		try {
			String responseBody = EntityUtils.toString(response, "UTF-8");
			android.util.Log.i("json data", "Return JSON String: "
					+ responseBody);
			JSONObject json = null;
			// An empty or whitespace-only body yields a null object for onSuccess rather than a
			// failure.
			if (responseBody != null && responseBody.trim().length() > 0) {
				JSONTokener jsontokener = new JSONTokener(responseBody);
				// A top-level array or other non-object value fails this cast; the
				// ClassCastException lands in the last catch and becomes a failure message.
				json = (JSONObject) jsontokener.nextValue();
			}
			sendSuccessOKMessage(json);
		}catch (ParseException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		}
		catch (Exception e) {
			sendFailureMessage(e,e.getMessage());
		} 
	}
}
