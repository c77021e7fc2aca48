/*
 * Callback that builds one object from the fields held by a Parse.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil;

public interface IParseObject {
	/**
	 *
	 * <strong>接口描述：</strong>解析数据接口<br>
	 *
	 */
	Object parseObject(Parse tmpParse);
}
