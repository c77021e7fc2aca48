/*
 * Holds the key names used in packet heads and bodies, and maps a protocol id to a new protocol
 * object.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.protocals;

public class ProtocalCommon
{
	public final static String RETUREN_CODE="CODE";
	public final static String RETUREN_HEADER="head";
	public final static String RETUREN_BODY="body";
	public final static String RETUREN_POCKET="packet";
	public final static String RETUREN_SESSION_KEY="sessionID";
	public final static String RETUREN_CODE_KEY="RspCode";
	public final static String RETUREN_CODE_DESC="RspDesc";
	public static final int SYS_POST_XMPPREGISTER = 10066328;
	public static final int SYS_POST_XMPPSUBSCIBE = 10066329;
    /**
     * Each call returns a fresh instance, so the Pack buffer inside one object is not shared
     * between requests. Any pid other than the two constants gives null, which callers must check
     * before use.
     */
    public static AbstractAppProtocal getProtocalByPID(int pid){
    	AbstractAppProtocal instant = null;
    	switch (pid) {
		case SYS_POST_XMPPREGISTER:
			instant=new XmppClientRegisterProtocal();
			break;
		case SYS_POST_XMPPSUBSCIBE:
			instant=new XmppClientSubscibeProtocal();
			break;
		default:
			break;
		}
		
		return instant;
    }
}
