/*
 * Sends GET and POST requests through one shared DefaultHttpClient, each run as an
 * AsyncHttpRequest on a cached thread pool that reports to the given handler. Default headers are
 * copied onto each request when it is sent. Tagged requests are tracked in requestMap so
 * cancelRequests can stop them.
 */
package com.LansaLix.plugins.MLNet.iNet.async;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Runs GET/POST requests on a thread pool and reports to a response handler; requests sent
 * with a tag can be cancelled by that tag.
 */
public class AsyncHttpClient {

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private final Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Tag to the requests sent under it; guarded by synchronizing on the map itself.
	 */
	private final Map<String, List<Sent>> requestMap = new HashMap<String, List<Sent>>();

	private static class Sent {
		AsyncHttpRequest request;
		Future<?> future;
	}

	public AsyncHttpClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
		// A pooling connection manager lets the pool's worker threads use the one client at the
		// same time.
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(registry));
		setTimeOut(15);
	}

	/** Connect and read timeouts, in seconds. */
	public void setTimeOut(int seconds) {
		// E.g. the default 15 becomes 15000 ms for both connecting and reading.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), seconds * 1000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), seconds * 1000);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setSSLSocketFactory(SSLSocketFactory factory) {
		// Registering under "https" replaces the default scheme for later connections.
		httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, factory));
	}

	public void get(String url, AsyncAbsHttpResponseHandler handler) {
		get(null, url, null, handler);
	}

	public void get(String tag, String url, AsyncAbsHttpResponseHandler handler) {
		get(tag, url, null, handler);
	}

	public void get(String tag, String url, RequestParams params, AsyncAbsHttpResponseHandler handler) {
		if (params != null && params.getBody() != null && params.getBody().length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + params.getBody();
		}
		send(tag, new HttpGet(url), handler);
	}

	public void post(String tag, String url, RequestParams params, AsyncAbsHttpResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		try {
			if (params != null) {
				post.setEntity(params.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
			// The failure goes straight to the handler and nothing is submitted.
			handler.sendFailureMessage(e, e.getMessage());
			return;
		}
		send(tag, post, handler);
	}

	/** Cancels every request sent with tag: the handler is marked and the thread interrupted if allowed. */
	public void cancelRequests(String tag, boolean mayInterruptIfRunning) {
		List<Sent> list;
		synchronized (requestMap) {
			// The whole list is taken out under the lock and cancelled outside it; later sends
			// with the same tag start a new list.
			list = requestMap.remove(tag);
		}
		if (list == null) {
			return;
		}
		for (Sent sent : list) {
			sent.request.cancle();
			sent.future.cancel(mayInterruptIfRunning);
		}
	}

	private void send(String tag, HttpUriRequest request, AsyncAbsHttpResponseHandler handler) {
		// Headers are copied at send time, so ones added later affect only later requests.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
		Sent sent = new Sent();
		sent.request = new AsyncHttpRequest(httpClient, httpContext, request, handler);
		sent.future = threadPool.submit(sent.request);
		// Untagged requests are not tracked and cannot be cancelled.
		if (tag == null) {
			return;
		}
		synchronized (requestMap) {
			List<Sent> list = requestMap.get(tag);
			if (list == null) {
				list = new ArrayList<Sent>();
				requestMap.put(tag, list);
			}
			// Finished requests are pruned on each tagged send so the list does not keep growing.
			for (Iterator<Sent> it = list.iterator(); it.hasNext();) {
				if (it.next().future.isDone()) {
					it.remove();
				}
			}
			list.add(sent);
		}
	}
}
