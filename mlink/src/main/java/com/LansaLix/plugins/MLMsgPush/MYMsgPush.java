/*
 * Static entry points that store push-server settings, start signup and log out. The setting
 * methods persist values through MessageService. startMessageService builds a device token and
 * hands it to XmppWorker, which registers and then subscribes. logoutMsgPush stops the service and
 * sends an unsubscribe request, whose result reaches the host as callback code 3, next to codes 1
 * and 2 used by XmppWorker.
 */
package com.LansaLix.plugins.MLMsgPush;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.BaseApplication;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLMsgPush.xmpp.logic.XmppWorker;
import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.LansaLix.plugins.MLMsgPush.xmpp.network.XMPPNetTask;
import com.LansaLix.plugins.MLMsgPush.xmpp.protocals.ProtocalCommon;
import com.LansaLix.utils.MLLog;

public class MYMsgPush {
	public static void setMsgPushIP(String serveIP,String servePORT ,MLinkBaseActivity context) {
		MessageService.setIP(context,serveIP);
		// Integer.parseInt throws NumberFormatException on a non-numeric port, and by then the IP
		// has already been stored.
		MessageService.setPORT(context,Integer.parseInt(servePORT));		
    }
	public static void setMsgPushRegisterDomain(String url ,MLinkBaseActivity context) {
		XMPPNetTask.setIP(context, url);
		
	}
	
	public static void logoutMsgPush(){
		MessageService.LoginOutTopics(BaseApplication.mContext);
		MessageService.actionStop(BaseApplication.mContext);
		// unSubscibe reads the stored token and URL at call time, so it sees whatever state the
		// two preceding calls leave behind.
		unSubscibe();
	}
	public static void setTopics(String topics,MLinkBaseActivity context) {
		// split takes a regex, but && has no special meaning there. "news&&sport" gives two
		// topics, trailing empty pieces are dropped, and an empty string yields one empty topic.
		String[] top = topics.split("&&");
		MessageService.setTopics(context,top);
	}
	/**
	 * 开启MessageService任务
	 *
	 * @param context
	 */
	public static void startMessageService(MLinkBaseActivity context) {
		String[] myTopics = MessageService.getTopics(context);
		if (myTopics == null || myTopics.length==0) {
			MLLog.e("订阅主题未设置");
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			// Token example: package a.b and device id 123 give a.b_123.
			device_id = context.getApplication().getPackageName()+"_"+device_id;
			XmppWorker mWork = new XmppWorker(device_id,myTopics, context);
            mWork.register();
		}
	}
	public static void setRegistURL(String registURL, String subscibeURL,MLinkBaseActivity ctx) {
		MessageService.setRegisterURL(ctx, registURL);
		MessageService.setSubscibeURL(ctx, subscibeURL);
	}
	public static void setUnSubscibeURL(String unSubscibeURL, MLinkBaseActivity ctx) {
		MessageService.setUnSubscibeURL(ctx, unSubscibeURL);
	}
	public static void unSubscibe() {
		String localUnURL = MessageService.getUnSubscibeURL(BaseApplication.mContext);
		String mURL;
		if (localUnURL != null) {
			mURL = localUnURL;
		} else {
			// Falls back to a fixed path when no unsubscribe URL was stored.
			mURL = "/CloudCpns/xmpp/unsubscribe";
		}
		String token = MessageService.getToken_2(BaseApplication.mContext);
		if (token != null) {
			XMPPNetTask xmppunRegisterNetWork = new XMPPNetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_POST_XMPPREGISTER), token, mURL) {
				@Override
				protected void onResponse(XMPPNetTask task, Object result) {
					MLLog.lua("UnSubscibe :" + result.toString());
					SharedPreferences mShared = BaseApplication.mContext.getSharedPreferences("MSGPushService", Context.MODE_PRIVATE);
					mShared.edit().putBoolean("isSubscribe", false).commit();
					BaseActivityCore.getInstance().callbackStatic("MYMsgPush", 3, new Object[] { result.toString() });
				}
			};
			xmppunRegisterNetWork.setContext(BaseApplication.mContext, (Application) BaseApplication.mContext.getApplicationContext());
			xmppunRegisterNetWork.send();
		} else {
			MLLog.i("UnSubscibe token is null!");
		}
	}
}
