/*
 * Base handler for transfers that report progress. PROGRESS_MESSAGE carries a ProgressValue that
 * handleMessage unpacks into onProgress, and SUCCESS_OK_MESSAGE delivers the response text to
 * onSuccess(String). By default the success entity is read as a string.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Message;

import com.LansaLix.plugins.MLNet.iNet.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public abstract class ProgressMessageHandler extends AsyncAbsHttpResponseHandler {
	
	protected static final int PROGRESS_MESSAGE = 6;
	
	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == PROGRESS_MESSAGE) {
			ProgressValue value = (ProgressValue) msg.obj;
			onProgress(value.getDownloadedSize(), value.getTotalSize());
		} else if (msg.what == SUCCESS_OK_MESSAGE) {
			onSuccess((String) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	public void onSuccess(String responseBody) {}

	/**
	 * Calls handleMessage directly instead of queuing, so onProgress runs on the calling thread,
	 * such as the one writing a multipart upload.
	 */
	public void sendProgressMessage(long progressSize, long totalSize) {
		handleMessage(obtainMessage(PROGRESS_MESSAGE, new ProgressValue(
				progressSize, totalSize)));
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		try {
			// No charset is given, so the entity's declared charset is used, falling back to
			// HttpClient's default.
			String responseBody = EntityUtils.toString(response);
			sendSuccessOKMessage(responseBody);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e,e.getMessage());
		}
	}

	public void onProgress(long downloadedSize, long totalSize) {}

}
