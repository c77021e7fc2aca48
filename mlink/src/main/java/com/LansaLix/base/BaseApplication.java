/*
 * Application subclass that puts itself in the static mContext, which other classes such as
 * BaseActivityCore use to reach preferences and resources. At startup it initializes the map SDK
 * and the RongIM library, then registers a push listener. That listener turns each incoming RongIM
 * push into a system notification that opens LoadActivity. It also saves the message as JSON
 * through MessageService, so that BaseActivityCore.onMessage can later pass it to Lua.
 */
package com.LansaLix.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.LansaLix.LoadActivity;
import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.LansaLix.plugins.MLRongCloud.MYRongCloud;
import com.baidu.mapapi.SDKInitializer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.notification.PushNotificationMessage;

public class BaseApplication extends Application {
    private NotificationManager mNotificationManager;

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Assigned before any other setup, because code that runs later, including the
        // BaseActivityCore constructor, reads it.
        mContext = this;
        SDKInitializer.initialize(this);
        // RongIM is initialized only in the app's main process (whose name equals the package
        // name) or in the "io.rong.push" process. If the process name lookup returns null, both
        // checks are false and init is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }

        RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
            @Override
            public boolean onReceivePushMessage(PushNotificationMessage pmsg) {
                Conversation.ConversationType mType = pmsg.getConversationType();
                String targetId = pmsg.getTargetId();
                String title = pmsg.getPushTitle();
                Intent mIntent = BaseApplication.this.getIntent(mType, targetId, title);
                BaseApplication.this.setNotiType(pmsg, mIntent);
                return true;
            }
        });
        MYRongCloud.regist();
    }

    /**
     * Finds this process's pid among the running processes and returns its name, or null if it is
     * not listed.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private Intent getIntent(Conversation.ConversationType type, String targetId, String title) {
        Intent mIntent = new Intent(BaseApplication.this, LoadActivity.class);
        // CLEAR_TOP removes any activities above an existing LoadActivity instead of stacking a
        // new copy on top of them.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return mIntent;
    }

    /**
     * 设置消息提醒
     */
    @SuppressWarnings("deprecation")
    protected void setNotiType(PushNotificationMessage pmsg, Intent mIntent) {
        // 通知 push 消息
        String content = pmsg.getPushContent();
        // This object only holds the icon, ticker text and defaults, which are copied into the
        // builder below; the builder's result replaces it.
        Notification notification = new Notification();
        // 设置通知时候的闪灯
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // 点击后自动清除通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置通知出现的时候有声音
        notification.defaults = Notification.DEFAULT_SOUND;
        // 设置通知显示图标
        notification.icon = R.drawable.icon;
        // 设置通知出现时的滚动文字
        notification.when = System.currentTimeMillis();
        notification.tickerText = content;


        String Json = MYRongCloud.getJson(pmsg);
        // The JSON is saved before the notification is shown, so it is already there when the user
        // taps it and the app calls onMessage.
        MessageService.setPushMsg(BaseApplication.this, Json);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating it for each
        // new push.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置通知的标题和内容
        notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
                .setContentTitle(getResources().getString(R.string.app_name)).setContentText(notification.tickerText)
                .setContentIntent(pendingIntent).setDefaults(notification.defaults).setAutoCancel(true).getNotification();
        // Notification id 0 is fixed, so each push replaces the one shown before.
        mNotificationManager.notify(0, notification);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.out.println(" --onTrimMemory(" + level + ")");
    }

}
