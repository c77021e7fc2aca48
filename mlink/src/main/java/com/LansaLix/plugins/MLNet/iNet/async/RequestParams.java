package com.LansaLix.plugins.MLNet.iNet.async;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * The raw request body (UTF-8): the POST entity, or the query string of a GET.
 */
public class RequestParams {

	private final String body;

	public RequestParams() {
		this(null);
	}

	public RequestParams(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public HttpEntity getEntity() throws UnsupportedEncodingException {
		return body == null ? null : new StringEntity(body, "UTF-8");
	}
}
