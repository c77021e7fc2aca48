package com.LansaLix.plugins.MLMsgPush.xmpp.manager;

import android.content.Context;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the one XMPP connection of the push service, to the host and port stored by
 * MYMsgPush.setMsgPushIP (MessageService.getIP/getPORT).
 */
public class XmppConnManager {

	private static final XmppConnManager instance = new XmppConnManager();
	private XMPPConnection connection;

	public static XmppConnManager getInstance() {
		return instance;
	}

	/** The open connection; a new one is made and connected when there is none. */
	public synchronized XMPPConnection getConnection(Context ctx) throws XMPPException {
		if (connection == null) {
			XMPPConnection con = new XMPPConnection(new ConnectionConfiguration(MessageService.getIP(ctx),
					MessageService.getPORT(ctx)));
			con.connect();
			connection = con;
		}
		return connection;
	}

	public synchronized void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
