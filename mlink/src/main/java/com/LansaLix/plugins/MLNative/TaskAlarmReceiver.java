/*
 * Handles the task.alarm broadcast scheduled by MYTaskAlarm. It lifts the keyguard and turns the
 * screen on with a dim wake lock. It then opens LoadActivity in a new task, carrying the alarm
 * title, content and id plus a marker extra. The wake lock sits in a static field shared across
 * receptions and is released on the next alarm or by onDestroy.
 */
package com.LansaLix.plugins.MLNative;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.LansaLix.LoadActivity;

public class TaskAlarmReceiver extends BroadcastReceiver {
	static private PowerManager.WakeLock wl=null;
	@Override
	public void onReceive(Context context, Intent intent){		
		//此处为普通的广播	
		if(intent.getAction().equals("task.alarm")){
			String titleStr=intent.getStringExtra("alarm_title");
			String contentStr=intent.getStringExtra("alarm_content");
			// Falls back to 0 when the broadcast carries no id.
			int alarmId=intent.getIntExtra("alarm_id",0);
			
			//设置为等亮起来
		    KeyguardManager km= (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		    KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");		
			kl.disableKeyguard();
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		    // Releases the lock from an earlier alarm before creating a new one, so this class
		    // holds at most one lock at a time.
		    if (wl != null && wl.isHeld())
		    	wl.release();
		    wl=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		    wl.acquire();	
			
			Intent intentAlarm=new Intent(context,LoadActivity.class);
			intentAlarm.putExtra("intent_from_alarm_receive","1");
			intentAlarm.putExtra("alarm_title",titleStr);
			intentAlarm.putExtra("alarm_content",contentStr);
			intentAlarm.putExtra("alarm_id",alarmId);
			intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentAlarm);
		}
    }
	
	/**
	 * Releases the stored wake lock if one was created; it is meant to be called from outside when
	 * the alarm flow ends.
	 */
	static public void onDestroy()
	{
		if(wl!=null)
			wl.release();
	}
	
}
