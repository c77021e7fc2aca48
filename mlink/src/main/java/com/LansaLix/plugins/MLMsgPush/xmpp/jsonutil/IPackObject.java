/*
 * Callback that writes one source object's fields into the supplied Pack.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil;

public interface IPackObject {
	/**
	 *
	 * <strong>接口描述：</strong>打包数据接口<br>
	 *
	 */
	void packObject(Object srcObj, Pack tmpPack);
}
