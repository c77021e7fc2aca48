/*
 * Per-protocol contract: serialize data to a string, parse it back, report its id.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil;

public interface IProtocalDisposeJSON {
	String packData(Object data);

	Object parseData(String netDataStr);

	int getPID();
}
