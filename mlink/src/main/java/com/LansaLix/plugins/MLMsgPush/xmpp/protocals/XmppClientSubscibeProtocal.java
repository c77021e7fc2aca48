/*
 * Builds the subscription request from a map holding the device token and the list of topics.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.protocals;

import java.util.ArrayList;
import java.util.HashMap;

public class XmppClientSubscibeProtocal extends AbstractAppProtocal {

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_POST_XMPPSUBSCIBE;
	}
	
	@Override
	public String packData(Object obj) {
		//订阅
		@SuppressWarnings("unchecked")
		HashMap<String, Object> infos = (HashMap<String, Object>) obj;
		pack.pushStr("DEVICETOKEN", (String) infos.get("TOKEN"));
		pack.packArray("TOPICS",(ArrayList<HashMap<String, Object>>)infos.get("TOPICS")) ;
		return pack.getData();
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr) ;
		return null;
	}
}
