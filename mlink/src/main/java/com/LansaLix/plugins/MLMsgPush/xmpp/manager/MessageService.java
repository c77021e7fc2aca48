/*
 * Keeps a background XMPP push connection alive as an Android Service and turns each incoming chat
 * message into a status-bar notification. actionStart starts the service, and onStart or
 * onStartCommand then calls start, which opens a connection through XmppConnManager on a new
 * thread. loginXmpp logs in with an account built from the package name and the device id, sends
 * available presence and listens for chats. If connecting fails, a timer hands the retry to
 * XmppWorker after 3000 ms. The static helpers store push settings in the "msgPreferenceManager"
 * preferences and the last message body in "MSGPushService".
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.LansaLix.LoadActivity;
import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLMsgPush.xmpp.logic.XmppWorker;
import com.LansaLix.utils.MLLog;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service {

	/**
	 * 异常输出工具类
	 */
	private LogUtil log = LogUtil.getLogger();

	/**
	 * The same string is used as the start action in actionStart, and the stop action adds a
	 * suffix to it.
	 */
	public static final String SERVICENAME = "com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService";

	private static final String ACTION_STOP = SERVICENAME + ".STOP";
	public static final String MSGTAG = "MSGPushService";
	public static final String MSGSHAREPREFERENCE = "msgPreferenceManager";
	/**
	 * Static, so it is shared by all service instances. It is assigned on the worker thread before
	 * loginXmpp reads its chat manager, so those two steps must stay in that order.
	 */
	public static XMPPConnection con = null;
	private NotificationManager mNotificationManager;
	public static final String PREF_STARTED = "isStarted";
	
	private int notifid = 0;
	private SharedPreferences mPrefs; 
	private boolean mStarted;
	/**
	 * 聊天管理类
	 */
	private ChatManager cm;

	/**
	 * Sends a start intent, so each call reaches onStart and then start, which ignores the request
	 * if a login is already active.
	 */
	public static void actionStart(Context ctx) {
		MLLog.i("准备开启推送服务。。。");
		Intent i = new Intent(ctx, MessageService.class);
		i.setAction(SERVICENAME);
		ctx.startService(i);
	}

	/**
	 * Goes through stopService, so onStart never sees ACTION_STOP from here. Shutdown happens in
	 * onDestroy.
	 */
	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, MessageService.class);
		i.setAction(ACTION_STOP);
		ctx.stopService(i);
	}
	
    private boolean wasStarted() {
        return mPrefs.getBoolean(PREF_STARTED, false);
    }

    private void setStarted(boolean started) {
    	// mStarted is the in-memory flag that start and onDestroy check. The preference is written
    	// only when mPrefs has been assigned.
    	mStarted = started;
    	
        if (mPrefs != null) {
        	mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; clients control it only with start and
		// stop intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 这里是配置连接
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is treated as a start request, and so is any action other than
		// ACTION_STOP.
		if (intent != null && ACTION_STOP.equals(intent.getAction())) {
			// Stop Service
		} else {
			start();
		}
	}
	
	private synchronized void start() {

		// A new connection attempt is skipped only when the server session is both connected and
		// authenticated and this instance has already marked itself started.
		if (islogin() && mStarted) {
			log.i("Attempt to start connection that is already active");

		} else {

			// Do the network operation outside of the UI thread, so we
			// can
			// safely block on the network operations if we need to
			new Thread(new Runnable() {
				public void run() {
					log.i("MessageService:onStart");
					try {
						log.i("调用 XMPPConnection.getConnection 获取连接");
						// Network work runs on this thread, so blocking connect and login calls do
						// not stall the service's main thread.
						con = XmppConnManager.getInstance().getConnection(MessageService.this);
						con.addConnectionListener(new ConnectionListener() {
							@Override
							public void connectionClosed() {
								log.e("来自连接监听,conn正常关闭");
							}

							@Override
							public void connectionClosedOnError(Exception arg0) {

								// String.valueOf turns a null message into "null", so contains
								// never throws. Only errors whose text includes "conflict" close
								// the connection here; other errors are just logged.
								if (String.valueOf(arg0.getMessage()).contains("conflict")) {

									XmppConnManager.getInstance().closeConnection();
								} else if (String.valueOf(arg0.getMessage()).contains("Connection timed out")) {}

								log.e("connectionClosedOnError:"+arg0.getMessage());
							}

							@Override
							public void reconnectingIn(int arg0) {
								log.e("来自连接监听,conn重连中..." + arg0);
							}

							@Override
							public void reconnectionFailed(Exception arg0) {

								log.e("来自连接监听,conn失败：" + arg0.getMessage());
							}

							@Override
							public void reconnectionSuccessful() {
								log.e("来自连接监听,conn重连成功");
							}
							
						});

						log.i("MessageService:loginXmpp");
						loginXmpp();

					} catch (Exception e1) {
						
						// Any failure while connecting or adding the listener lands here.
						// loginXmpp does not throw, because it catches its own errors.
						log.e("MessageService:onStart Error and retry 1 seonds later \n"+ e1.getMessage());
						
						// Clearing the flag lets the next start call try again rather than treat
						// the service as already running.
						setStarted(false);
						
						// The Timer runs the task once on its own thread. The retry builds a new
						// XmppWorker and calls register, not start.
						Timer timer = new Timer();
				         timer.schedule(new TimerTask() { 
				             @Override
				             public void run() { 
				            	 log.e("MessageService:retry new MessageService\n");
				            	 
				            	  XmppWorker mWork = new XmppWorker(MessageService.this);
				            	  mWork.register();
				             } 
				         },3000);

					}
				}
			}).start();
		}

	}

	/**
	 * 判断 登录状态并设置当前状态
	 * */
	private boolean islogin() {

		boolean islog = false;
		try {
			// An exception from getConnection or the status checks is caught below, so islogin
			// returns false and does not throw.
			boolean isconnected = XmppConnManager.getInstance().getConnection(MessageService.this).isConnected();
			boolean isAuthenticated = XmppConnManager.getInstance().getConnection(MessageService.this).isAuthenticated();
			if (isAuthenticated && isconnected) {
				islog = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return islog;
	}

	/**
	 * 登陆 XMPP 服务器
	 * */
	private void loginXmpp() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// Each installed app and device pair gets its own account. Concatenating a null device
			// id adds the text "null".
			String accounts = getApplication().getPackageName() + "_" + tm.getDeviceId();

			// The password is the first five characters of the Base64 encoding of the account
			// string. If the encoding were shorter than five characters, substring would throw and
			// the catch would close the connection.
			String password = Base64.encodeBytes(accounts.getBytes()).substring(0, 5);
			XmppConnManager.getInstance().getConnection(MessageService.this).login(accounts, password);
			log.i("start login：" + " login()");

			Presence presence = new Presence(Presence.Type.available);
			XmppConnManager.getInstance().getConnection(MessageService.this).sendPacket(presence);

			log.i("start login：" + " sendPacket()");

			// The listener is added to every chat the manager creates, whether it was opened
			// locally or by the server, so each message body reaches setNotiType.
			cm = con.getChatManager();
			cm.addChatListener(new ChatManagerListener() {

				public void chatCreated(Chat chat, boolean createdLocally) {
					chat.addMessageListener(new MessageListener() {
						public void processMessage(Chat messageChat, org.jivesoftware.smack.packet.Message message) {
							log.i("服务器发来的消息是："+ message.getBody());
							setNotiType(R.drawable.icon, message.getBody());
						}
					});
				}
			});
			// The started flag is set only after login, presence and the listener have all
			// succeeded.
			setStarted(true);

			log.i("login：" + " is ok!");
		} catch (Exception e1) {
			log.i("login：" + " is not ok!");
			// Any failure during login closes the connection. mStarted stays unchanged, so the
			// next start still re-checks islogin.
			XmppConnManager.getInstance().closeConnection();
		}
	}

	/**
	 * 有消息时通知栏铃声提醒
	 * @param iconId
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	protected void setNotiType(int iconId, String content) {
		// This first Notification only holds the icon, ticker text and defaults. The builder
		// further down reads those fields and replaces it.
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.icon;
		notification.when = System.currentTimeMillis();
		// The ticker shows only the "alert" field of the JSON body, for example "hi" from
		// {"alert":"hi"}.
		notification.tickerText = jsonResolve(content);

		Intent mIntent = new Intent(this, LoadActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一步，设置启动模式
		
		// The raw body is stored before posting the notification, so LoadActivity can read it
		// through getPushMsg when the user taps.
		setPushMsg(this, content);
		
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(this.getResources().getString(R.string.app_name)).setContentText(notification.tickerText)
				.setContentIntent(contentIntent).setDefaults(notification.defaults).setAutoCancel(true).getNotification();
		// A fixed id of 0 means each new message replaces the previous notification instead of
		// adding another.
		mNotificationManager.notify(0, notification);

	}
	
	private String jsonResolve(String content){
		 String message = "";
		 try {
				JSONObject MLobj=new JSONObject(content);
				// If the body is not JSON or has no "alert" key, the exception is caught and an
				// empty string is returned.
				message=MLobj.getString("alert");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return message;
	 }
	
	@Override
	public void onDestroy() {
		// The connection is closed only if this instance marked itself started.
		if (mStarted) {
			XmppConnManager.getInstance().closeConnection();
		}
	}
	
	 @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        // The Service default implementation forwards to onStart, so start intents still run
	        // start.
	        return super.onStartCommand(intent, flags, startId);
	    }

	 private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) { 
				// For what == 1, msg.obj must be a String[], otherwise the cast throws.
				switch(msg.what){
					case 1:
						String [] topics=(String [])msg.obj;
						break;
				}
		}
	 };
	 
	/**
	 * 以下是额外添加方法
	 * */
	public static void setIP(Context context, String IP) {
	        // A null IP is ignored, so the stored address or the default stays in place.
	        if (IP != null) {
	            SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	            SharedPreferences.Editor editor = sp.edit();
	            editor.putString("msgPushIp", IP);
	            editor.commit();
	        }
	}

	public static String getIP(Context context) {
	        // This fixed address is returned only when no "msgPushIp" value has been saved. A null
	        // context returns null.
	        String IP = "203.0.113.10";
	        if (context == null)
	            return null;
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        IP = sp.getString("msgPushIp", IP);
	        if(IP==null) return null;
	        return IP;

	}

	public static void setPORT(Context context, int PORT) {
			SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("msgPushPort", PORT);
			editor.commit();
	
	}
	
	public static int getPORT(Context context) {
		if (context != null ) {
			SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
			// Returns 5222 when no port is stored, and 0 when context is null.
			return sp.getInt("msgPushPort", 5222);
		}
			return 0;
	}
	
	public static void setPushMsg(Context context, String msg) {
	        // The pushMsg entry lives in its own preferences file, "MSGPushService", separate from
	        // the connection settings.
	        SharedPreferences sp = context.getSharedPreferences("MSGPushService", MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putString("pushMsg", msg);
	        editor.commit();
	}
	
	public static String getPushMsg(Context context) {
	        SharedPreferences sp = context.getSharedPreferences("MSGPushService", MODE_PRIVATE);
	        return sp.getString("pushMsg", null);
	}
	
	public static void clearPushMsg(Context context) {
	        SharedPreferences sp = context.getSharedPreferences("MSGPushService", MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        // Putting a null string is the same as removing the key, so getPushMsg returns null
	        // afterwards.
	        editor.putString("pushMsg", null);
	        editor.commit();
	}
	
	public static void setTopics(Context context, String[] topicd) {  
        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();  
        String topicName = "";  
        // Topics are joined with "&&", for example {"a","b","c"} becomes "a&&b&&c". An empty array
        // stores "", and a topic that contains "&&" comes back split into parts.
        for (int i = 0; i < topicd.length; i++) {  
            String temp = topicd[i];  
            if (i < topicd.length - 1) {  
                topicName = topicName + temp + "&&";  
            } else {  
                topicName = topicName + temp;  
            }  
        }  
        editor.putString("topicName", topicName);  
        editor.commit();  
	}  
	
	public static String[] getTopics(Context context) {  
	    SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);  
	    String oldTopic = sp.getString("topicName", null);  
	    if (oldTopic != null) {  
	         // A stored "" splits into one empty topic, not an empty array. Null is returned only
	         // when nothing is stored or the topics were cleared.
	         return oldTopic.split("&&");  //取出主题，字符串分割  
	    } else {  
	        return null;  
	    }  
	} 
	 
	public static String getToken_2(Context context) {
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        return sp.getString("tokenName", null);
	        
	}
	 
	public static void setToken(Context context, String token) {
			SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("tokenName", token);
			editor.commit();
	
	}
	
	public static void LoginOutTopics(Context context) {  
        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();  
        // Null removes "topicName", so getTopics returns null until setTopics is called again.
        editor.putString("topicName", null);  
        editor.commit();  
	} 
	
	public static String getRegisterURL(Context context) {
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        return sp.getString("registerURL", null);
	}

	public static void setRegisterURL(Context context, String registerURL) {
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putString("registerURL", registerURL);
	        editor.commit();  
	}
	
	public static String getSubscibeURL(Context context) {
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        return sp.getString("subscibeURL", null);
	}

	public static void setSubscibeURL(Context context, String subscibeURL) {
	        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putString("subscibeURL", subscibeURL);
	        editor.commit();  
	}
	
	public static void setUnSubscibeURL(MLinkBaseActivity context, String unSubscibeURL) {
        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("unSubscibeURL", unSubscibeURL);
        editor.commit();  
	}
	
	public static String getUnSubscibeURL(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msgPreferenceManager", MODE_PRIVATE);
        return sp.getString("unSubscibeURL", null);
	}
	
	 static {  
	     try {  
	         // Class.forName initializes Smack's ReconnectionManager before any connection is
	         // created. A failure only prints the stack trace.
	         Class.forName("org.jivesoftware.smack.ReconnectionManager");  
	     } catch (Exception e) {  
	         e.printStackTrace();  
	     }  
	 }  
	 
/************************以上是额外添加方法结束*****************************/ 
}
