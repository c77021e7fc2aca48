/*
 * Runs one HTTP request as a Runnable and reports its lifecycle to an AsyncAbsHttpResponseHandler:
 * a start message, then either a success or response message, then a finish message; if anything
 * throws, the finish message is followed by a failure message. When a LocalResponseListner is set,
 * no network call is made: the URL and, for POST, the body go to the listener, and its returned
 * text is delivered as the success entity. Otherwise the client executes the request once, and
 * exceptions are mapped to user-facing error text.
 */
package com.LansaLix.plugins.MLNet.iNet.async;

import android.accounts.NetworkErrorException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

class AsyncHttpRequest implements Runnable {

	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final AsyncAbsHttpResponseHandler responseHandler;
	/**
	 * Counts failed attempts for the retry handler; because it is a field, the count keeps growing
	 * if the same object is run again.
	 */
	private int executionCount;

	/**
	 * Optional; when it is set, run() takes the local path and never contacts the server.
	 */
	private LocalResponseListner localResponseListner;

	public AsyncHttpRequest(AbstractHttpClient client, HttpContext context,
			HttpUriRequest request, AsyncAbsHttpResponseHandler responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	/**
	 * Takes effect only if called before run(), which checks the field once when it branches.
	 */
	public void setLocalResponseListner(LocalResponseListner response) {
		this.localResponseListner = response;
	}

	@Override
	public void run() {
		String TAG = AsyncHttpRequest.class.getSimpleName();
		try {
			Log.d(TAG, new StringBuilder().append(
					Thread.currentThread().getId()).toString());
			if (responseHandler != null) {
				responseHandler.sendStartMessage();
			}
			if (this.localResponseListner != null) {
				String url = null, post = null;
				// Only POST and GET are recognised; any other method reaches the listener with
				// both url and post null.
				if (request instanceof HttpPost) {
					HttpPost httppost = (HttpPost) request;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					InputStream is = httppost.getEntity().getContent();
					Header contentEncoding = httppost
							.getFirstHeader("Content-Encoding");
					// A gzip-encoded body is decompressed before reading, so the listener receives
					// plain text.
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(
									"gzip")) {
						is = new GZIPInputStream(new BufferedInputStream(is));
					}
					byte[] buffer = new byte[2048];
					int count = 0;
					// Drains the body in 2048-byte chunks until read returns -1; a 5000-byte body
					// takes reads of 2048, 2048 and 904, then -1.
					while (count != -1) {
						count = is.read(buffer);
						if (count != -1)
							bos.write(buffer, 0, count);
					}
					// Decodes with the platform default charset.
					post = bos.toString();
					url = httppost.getURI().toString();
				} else if (request instanceof HttpGet) {
					url = request.getURI().toString();
				}
				String resString = this.localResponseListner.getResponse(url,
						post);
				// Wraps the listener's text as a UTF-8 entity so handlers parse it as if it came
				// from the server.
				StringEntity entity = new StringEntity(resString, "UTF-8");
				if (responseHandler != null) {
					responseHandler.sendSuccessMessage(entity);
				}
			} else {
				makeRequestWithRetries(responseHandler);
			}
			// Finish is sent here only after success; on an exception the catch block sends it
			// instead, before the failure message.
			if (responseHandler != null) {
				responseHandler.sendFinishMessage();
			}
		} catch (Exception e) {
			if (responseHandler != null) {
				responseHandler.sendFinishMessage();
				String error;
				
				// Chooses fixed text by exception type: connect and socket timeouts, including a
				// socket timeout wrapped as the cause, share one message; protocol errors, a null
				// target host and host-connect failures each get their own; anything else falls
				// back to the exception's own message.
				if (e instanceof ConnectTimeoutException) {
					error = "连接服务器超时，请检查服务器设置或重试！";
				} else if (e instanceof SocketTimeoutException
						|| e.getCause() instanceof SocketTimeoutException) {
					error = "连接服务器超时，请检查服务器设置或重试！";
				} else if (e instanceof ClientProtocolException) {
					error = "服务器地址错误，请检查后重试！";
				} else if (e instanceof IllegalStateException) {
					if (e.getMessage() != null && e.getMessage().indexOf("Target host must not be null") != -1) {
						error = "请求的目标地址为空，请检查设置！";
					} else {
						error = e.getMessage();
					}
				} else if (e instanceof ConnectException) {
					if (e.getCause() instanceof HttpHostConnectException) {
						error = "网络错误，请检查网络是否正常！";
					} else {
						error = e.getCause().getMessage();
					}
				} else {
					error = e.getMessage();
				}
				// Passes the cause rather than e; for the ConnectException thrown by
				// makeRequestWithRetries, that cause is the underlying IOException.
				responseHandler.sendFailureMessage(e.getCause(), error);
			}
		}
	}
	
	/**
	 * Only sets the handler's canceled flag; this method does not abort the HTTP call.
	 */
	public void cancle(){
		responseHandler.setCanced(true);
	}

	/**
	 * Executes on the shared client and context, and the handler receives the raw HttpResponse.
	 */
	private void makeRequest() throws IOException, NetworkErrorException {
		HttpResponse response = client.execute(request, context);
		if (responseHandler != null) {
			responseHandler.sendResponseMessage(response);
		}
	}

	private void makeRequestWithRetries(
			AsyncAbsHttpResponseHandler absHttpResponseHandler)
			throws ConnectException, NetworkErrorException {
		
		boolean retry = true;
		IOException cause = null;
		HttpRequestRetryHandler retryHandler = client
				.getHttpRequestRetryHandler();
		// The retry handler is consulted, but the request is attempted only once
		while (retry) {
			try {
				makeRequest();
				return;
			} catch (IOException e) {
				cause = e;
				retryHandler.retryRequest(cause, ++executionCount,
						context);
				retry = false;
			} catch (NullPointerException e) {
				// Turns a NullPointerException from the client into an IOException so that it
				// follows the same failure path.
				cause = new IOException("NPE in HttpClient" + e.getMessage());
				retryHandler.retryRequest(cause, ++executionCount,
						context);
				retry = false;
			}
		}
		// Reached only after a failed attempt, since success returns; the last IOException becomes
		// the cause that run() then reports.
		ConnectException ex = new ConnectException();
		ex.initCause(cause);
		throw ex;
	}

}
