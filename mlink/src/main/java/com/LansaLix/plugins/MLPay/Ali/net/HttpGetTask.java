/*
 * Performs one HTTP request as an AsyncTask. onPreExecute optionally shows a progress dialog and
 * calls the callback's onstart, doInBackground sends the request to the first URL given to
 * execute, and onPostExecute reports on the UI thread. The worker returns either a parsed
 * JSONObject or an error message string, and that type alone picks onSucess or onFailure. The
 * setters must be called before execute, as doInBackground reads the fields.
 */
package com.LansaLix.plugins.MLPay.Ali.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends one API request off the UI thread: a form POST of the parameters (multipart when there
 * are files) or a GET; the answer, a JSON object, goes to the callback with the progress dialog
 * shown meanwhile (when hasdialog) and the caller's Bundle.
 */
public class HttpGetTask extends AsyncTask<String, Void, Object> {

	private final Context context;
	private final APICallbackRoot callback;
	private final boolean hasdialog;
	private ProgressDialog dialog;
	/**
	 * Only "post", in any case, sends a POST; any other value sends a GET.
	 */
	private String method = "get";
	private Bundle data;
	private HashMap<String, Object> postParems;
	private HashMap<String, File> files;

	public HttpGetTask(Context context, APICallbackRoot callback, boolean hasdialog) {
		this.context = context;
		this.callback = callback;
		this.hasdialog = hasdialog;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setData(Bundle data) {
		this.data = data;
	}

	public void setPostParems(HashMap<String, Object> postParems) {
		this.postParems = postParems;
	}

	public void setFiles(HashMap<String, File> files) {
		this.files = files;
	}

	@Override
	protected void onPreExecute() {
		if (hasdialog) {
			dialog = ProgressDialog.show(context, null, "加载中...");
		}
		// Gets a null dialog when hasdialog is false.
		callback.onstart(dialog);
	}

	@Override
	protected Object doInBackground(String... urls) {
		try {
			HttpUriRequest request;
			if ("post".equalsIgnoreCase(method)) {
				HttpPost post = new HttpPost(urls[0]);
				// Every POST is sent as multipart form data, with or without files; each value is
				// sent as text via String.valueOf, so null becomes "null".
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				ContentType text = ContentType.create("text/plain", "UTF-8");
				if (postParems != null) {
					for (Map.Entry<String, Object> e : postParems.entrySet()) {
						builder.addTextBody(e.getKey(), String.valueOf(e.getValue()), text);
					}
				}
				if (files != null) {
					for (Map.Entry<String, File> e : files.entrySet()) {
						builder.addBinaryBody(e.getKey(), e.getValue());
					}
				}
				post.setEntity(builder.build());
				request = post;
			} else {
				request = new HttpGet(urls[0]);
			}
			HttpResponse response = new DefaultHttpClient().execute(request);
			// The body is read before the status check; any status other than 200 yields an error
			// message instead.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return "服务器错误：" + response.getStatusLine().getStatusCode();
			}
			// A body that is not a JSON object throws, and the catch below turns it into a failure
			// message.
			return new JSONObject(body);
		} catch (Exception e) {
			return "网络请求失败：" + e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			callback.onSucess((JSONObject) result, dialog, data);
		} else {
			callback.onFailure((String) result, dialog, data);
		}
		// Dismissed after the callback, and only if still showing, since the callback receives the
		// dialog too.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
