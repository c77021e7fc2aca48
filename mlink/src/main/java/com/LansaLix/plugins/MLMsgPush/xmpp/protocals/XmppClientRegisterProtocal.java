/*
 * Builds the registration request, which carries only the device token.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.protocals;

public class XmppClientRegisterProtocal extends AbstractAppProtocal {
	@Override
	public int getPID() {
		return ProtocalCommon.SYS_POST_XMPPREGISTER;
	}
	
	@Override
	public String packData(Object obj) {
		//注册
		pack.pushStr("DEVICETOKEN", (String) obj);
		return pack.getData();
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr) ; 
		return null;
	}
}
