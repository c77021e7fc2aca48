/*
 * Forwards each received broadcast to the script layer as Application.onNetworkChange, with the
 * current network type from MYNative. A failure of that call is printed and not rethrown.
 */
package com.LansaLix.plugins.MLNative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LansaLix.base.BaseActivityCore;

public class NetworkBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String status = MYNative.GetNetworkType();
		try {
			BaseActivityCore.getInstance().doLuaString("Application.onNetworkChange(\""+status+"\")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
