package com.LansaLix.plugins.MLNet.iNet.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Base of the response handlers. AsyncHttpRequest reports to it from its worker thread; the
 * response body is read there (handleSuccessMessage), and the results are handed as messages to
 * the thread that created the handler (or handled at once when that thread has no Looper).
 * Message 4 carries a subclass's typed result, 6 a progress value.
 */
public class AsyncAbsHttpResponseHandler {

	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int SUCCESS_OK_MESSAGE = 4;

	protected volatile boolean isCanced;
	private final Handler handler;

	public AsyncAbsHttpResponseHandler() {
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					AsyncAbsHttpResponseHandler.this.handleMessage(msg);
				}
			};
		} else {
			handler = null;
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(content);
	}

	public void onFailure(String content) {
	}

	public boolean isCanced() {
		return isCanced;
	}

	public void setCanced(boolean canced) {
		isCanced = canced;
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		case FAILURE_MESSAGE:
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
			break;
		default:
			break;
		}
	}

	/** Reads the body on the worker thread; subclasses turn it into their result. */
	protected void handleSuccessMessage(HttpEntity response) {
		sendSuccessOKMessage(response);
	}

	protected Message obtainMessage(int what, Object obj) {
		return handler != null ? handler.obtainMessage(what, obj) : Message.obtain(null, what, obj);
	}

	/** A cancelled request reports nothing more. */
	protected void sendMessage(Message msg) {
		if (isCanced) {
			return;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected void sendSuccessOKMessage(Object result) {
		sendMessage(obtainMessage(SUCCESS_OK_MESSAGE, result));
	}

	protected void sendFailureMessage(Throwable error, String content) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { error, content }));
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	protected void sendSuccessMessage(HttpEntity entity) {
		handleSuccessMessage(entity);
	}

	/** Status 300 and above is a failure carrying the response body. */
	protected void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity() != null ? response.getEntity() : new ByteArrayEntity(new byte[0]);
		if (status.getStatusCode() >= 300) {
			String body = status.getReasonPhrase();
			try {
				body = EntityUtils.toString(entity, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
		} else {
			sendSuccessMessage(entity);
		}
	}
}
