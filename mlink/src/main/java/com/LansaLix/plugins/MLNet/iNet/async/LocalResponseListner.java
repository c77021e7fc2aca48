/*
 * Supplies a response body for a URL and POST body in place of a network call.
 */
package com.LansaLix.plugins.MLNet.iNet.async;

public interface LocalResponseListner {
	public String getResponse(String url,String post);
}
