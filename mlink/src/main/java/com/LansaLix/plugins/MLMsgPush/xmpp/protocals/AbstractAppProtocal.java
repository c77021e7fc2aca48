/*
 * Base for protocol objects that turn outgoing data into a request string and incoming strings
 * into results. Subclasses supply packData and a PID and share the one Pack created with each
 * object. They call parseData here first, so that the parse field holds a Parse of the reply.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.protocals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil.IProtocalDisposeJSON;
import com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil.Pack;
import com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil.Parse;

public abstract class AbstractAppProtocal   implements IProtocalDisposeJSON{
	protected Pack pack=new Pack() ; 
	protected Parse parse ; 
	Application application;
	
	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public SQLiteDatabase getDB(){
		return null;
	}
	@Override
	public abstract String packData(Object data);

	@Override
	public Object parseData(String netDataStr) {
		// Only stores the parsed reply for subclasses to read; the return value here is null.
		this.parse=new Parse(netDataStr) ; 
		return null;
	}
}
