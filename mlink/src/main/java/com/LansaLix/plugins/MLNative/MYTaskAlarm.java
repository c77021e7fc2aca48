/*
 * Schedules, reschedules and cancels one-shot reminder alarms that fire a task.alarm broadcast to
 * TaskAlarmReceiver with a title, content and id. The id doubles as the PendingIntent request
 * code. Setting an alarm again with the same id therefore replaces the earlier one, and
 * cancelTaskAlarm finds it by that id. showDelayDialog lets the user snooze a reminder by five
 * minutes or pass the id back to the script layer.
 */
package com.LansaLix.plugins.MLNative;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MYTaskAlarm {
	
	static public int addTaskAlarm(String title,String content,String time,MLinkBaseActivity ctx)
	{
		// The id comes from Utils.calculateTaskID and is returned so the caller can later edit or
		// cancel the alarm.
		int id= Utils.calculateTaskID();
		setTaskAlarm(title, content, time, id, ctx);
		
		return id;
	}
	
	static public void setTaskAlarm(String title,String content,String time,int taskID,MLinkBaseActivity ctx)
	{
		// An id of 0 is replaced by the hash of the time string. Two such alarms with the same
		// time text therefore share one request code, and the later one replaces the earlier.
		if(taskID==0)
		{
			taskID=time.hashCode();
		}

		Intent i=new Intent(ctx,TaskAlarmReceiver.class);
		i.setAction("task.alarm");
		
		
		i.putExtra("alarm_title",title);
		i.putExtra("alarm_content",content);
		i.putExtra("alarm_id",taskID);
		
		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this id but replaces its extras
		// with the new ones.
		PendingIntent sender=PendingIntent.getBroadcast(ctx,taskID,i,PendingIntent.FLAG_UPDATE_CURRENT);
		
		//设置提醒时间
	    long millionSeconds = 0;//闹钟毫秒数
	    
	     // time must match yyyy-MM-dd HH:mm in the default time zone. If parsing fails,
	     // millionSeconds stays 0, a time already passed, so the alarm is due at once.
	     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    try {
	         millionSeconds = sdf.parse(time).getTime();
	        } catch (ParseException e) {
	              e.printStackTrace();
	        }
	        AlarmManager am;
	        am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	        am.set(AlarmManager.RTC_WAKEUP, millionSeconds, sender);//设置定时命令 
	}
	
	/**
	 * Same as setTaskAlarm; reusing the id replaces the scheduled alarm.
	 */
	static public void editTaskAlarm(String title,String content,String time,int taskID,MLinkBaseActivity ctx)
	{
		setTaskAlarm(title,content,time,taskID,ctx);
	}
	
	static public void cancelTaskAlarm(int taskID,MLinkBaseActivity ctx)
	{
		Intent i=new Intent(ctx,TaskAlarmReceiver.class);
		i.setAction("task.alarm");
		// PendingIntent matching ignores extras, so an intent with the same action and component
		// plus taskID as request code finds the alarm to cancel.
		PendingIntent sender=PendingIntent.getBroadcast(ctx,taskID,i,0);
		AlarmManager am;
		am=(AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	
	/**
	 * Takes a comma-separated id list such as "12,,40", skipping the empty entries. A non-numeric
	 * entry throws NumberFormatException, and the ids after it are not cancelled.
	 */
	static public void cancelAllTaskAlarm(String taskIDListStr,MLinkBaseActivity ctx)
	{		
		if(taskIDListStr==null || taskIDListStr.length()==0 )
			return;
		
		String[] listStr=taskIDListStr.split(",");
		
		for(String idStr:listStr)
		{
			if(idStr==null || idStr.length()==0)
				continue;
			
			cancelTaskAlarm(Integer.parseInt(idStr),ctx);			

		}
		
	}
	
	//弹出延时对话框
	static public void showDelayDialog(final String title,final String content,final int taskId,final MLinkBaseActivity ctx)
	{
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(content)
		.setPositiveButton("延长5分钟", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Reschedules five minutes from now, formatted back into the pattern setTaskAlarm
				// parses, so seconds are dropped: 10:07:45 plus five minutes gives an alarm at
				// 10:12.
				long currentTime=System.currentTimeMillis()+5*60*1000;
				
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time=df.format(new Date(currentTime));
                setTaskAlarm(title,content,time,taskId,ctx);
			}
		}).setNegativeButton("确定", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Confirming passes the id to the script hook Application.onTaskAlarm as a quoted
				// string.
				BaseActivityCore.getInstance().doLuaString("Application.onTaskAlarm('"+taskId+"')");
			}
		})
		.show();
	}
	
	
	
}
