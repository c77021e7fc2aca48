/*
 * Starts the message service on any received broadcast, provided subscription topics were stored
 * earlier; otherwise it only logs an error.
 */
package com.LansaLix.plugins.MLMsgPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.LansaLix.utils.MLLog;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String[] myTopics = MessageService.getTopics(context);
        // Null and empty topic arrays are both treated as not configured.
        if (myTopics == null || myTopics.length==0) {
            MLLog.e("订阅主题未设置。");
        } else {
            MessageService.actionStart(context);
        }
    }

}
