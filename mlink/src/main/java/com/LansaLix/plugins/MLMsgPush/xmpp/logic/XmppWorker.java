/*
 * Runs the two-step push signup: register the token, then subscribe it to topics. register posts
 * the token to the registration URL, and its response handler records the token and calls
 * subscibe. subscibe posts the token with the topic list and, on response, stores the topics and
 * starts MessageService. Both steps report raw results to the host through callbacks 1 and 2, and
 * registration state lives in the MSGPushService preferences that MYMsgPush also writes.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.logic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.BaseApplication;
import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.LansaLix.plugins.MLMsgPush.xmpp.network.XMPPNetTask;
import com.LansaLix.plugins.MLMsgPush.xmpp.protocals.ProtocalCommon;
import com.LansaLix.utils.MLLog;

import java.util.ArrayList;
import java.util.HashMap;

public class XmppWorker {
	private Context context;
	private String token;
	private ArrayList<String> topics;
	private String registURL;
	private String subscibeURL;
	private SharedPreferences mShared;
	private String[] mTopicsTab;
	/**
	 * myTopics must be non-null because it is iterated, and the token is persisted through
	 * MessageService before any request is sent.
	 */
	public XmppWorker(String token,String[] myTopics, Context context) {
		super();
		this.context = context;
		mShared = context.getSharedPreferences("MSGPushService", Context.MODE_PRIVATE);
		this.token = token;
		MessageService.setToken(context, token);
		this.topics = new ArrayList<String>();
		mTopicsTab=myTopics;
		for(String mt : myTopics){
			this.topics.add(mt);
		}
		initURL(context);
	}
	/**
	 * Stored URLs override the built-in default paths; only a null stored value selects the
	 * default.
	 */
	public void initURL(Context context){
		String localReg =MessageService.getRegisterURL(context);
		String subReg = MessageService.getSubscibeURL(context);
		if(localReg!=null){
			registURL = localReg;
		}else{
			registURL = "/CloudCpns/xmpp/enrollment";
		}
		if(subReg!=null){
			subscibeURL = subReg;
		}else{
			subscibeURL = "/CloudCpns/xmpp/subscribe";
		}
	}
	public XmppWorker(Context context) {
		// Rebuilds a worker from the stored token and topics, so topics must have been saved
		// before.
		this(MessageService.getToken_2(context),MessageService.getTopics(context), context);
	}
	public boolean isRegisted(String token) {
		// True when the token recorded by the last registration response equals the argument.
		String  localToken = mShared.getString("isRegistertoken", "");
		return localToken.equals(token);	
	}
	public boolean isSubscribed(String token) {
		String  localToken = mShared.getString("isSubscribetoken", "");
		return localToken.equals(token);	
	}
	private void setRegisterInfo(String token){
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString("isRegistertoken", token);
		editor.commit();
	}
	private void setSubscibe(String token){
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString("isSubscribetoken", token);
		editor.commit();
	}
	
	/**
	 * 注册方法
	 */
	public void register() {
		XMPPNetTask xmppRegisterNetWork = new XMPPNetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_POST_XMPPREGISTER),
				token, registURL) {
			@Override
			protected void onResponse(XMPPNetTask task, Object result) {
				MLLog.lua("register result:"+result.toString());
				BaseActivityCore.getInstance().callbackStatic("MYMsgPush", 1, new Object[]{result.toString()});
				// Any response, whatever its content, records the token and moves on to
				// subscription.
				setRegisterInfo(XmppWorker.this.token);
				subscibe();
			}
		};
		xmppRegisterNetWork.setContext(context, (Application) BaseApplication.mContext.getApplicationContext());
		xmppRegisterNetWork.send();
	}

	/**
	 * 订阅
	 */
	public void subscibe() {
        HashMap<String, Object> infos = new HashMap<String, Object>();
        infos.put("TOKEN", token);
        // Topics are sent as the ArrayList copy, while mTopicsTab keeps the original array for
        // storage after success.
        infos.put("TOPICS", topics);
		XMPPNetTask xmppSubscibeNetWork = new XMPPNetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_POST_XMPPSUBSCIBE),
				infos, subscibeURL) {
			@Override
			protected void onResponse(XMPPNetTask task, Object result) {
				MLLog.lua("subscibe result:"+result.toString());
				BaseActivityCore.getInstance().callbackStatic("MYMsgPush", 2, new Object[]{result.toString()});
				 //开启消息接收服务
				MessageService.setTopics(XmppWorker.this.context,mTopicsTab);
				MessageService.actionStart(XmppWorker.this.context);
			}
		};
		xmppSubscibeNetWork.setContext(context, (Application) BaseApplication.mContext.getApplicationContext());
		xmppSubscibeNetWork.send(); 
	}
}
