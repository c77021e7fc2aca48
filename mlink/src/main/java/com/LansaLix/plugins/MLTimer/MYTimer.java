/*
 * Runs a repeating or one-shot timer for an activity. On each tick it calls the activity's
 * callback with code 0 and no arguments on the UI thread, then invalidates the root view. Ticks
 * start on the java.util.Timer thread and onRunTimer hands them to the UI thread. PauseTimer and
 * DestoryTimer cancel and clear both the task and the Timer, so the next StartTimer builds a fresh
 * Timer.
 */
package com.LansaLix.plugins.MLTimer;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MYTimer implements MLPlugin{
	private TimerTask mTimerTask;
	private MLinkBaseActivity mctx;
	private Timer t=null;
	
	public MYTimer(MLinkBaseActivity ctx) {
		mctx = ctx;
	}
	
	
	public void StartTimer(final int timerinterval,final boolean isLoop){
		if(t==null){
			t =new Timer();
		}
		if (mTimerTask!=null) {
			// a scheduled task cannot be scheduled again, so a running timer starts over with a new one
			mTimerTask.cancel();
			mTimerTask=null;
		}
		if (mTimerTask==null) {
			mTimerTask=new TimerTask() {
				@Override
				public void run() {
		                if(!isLoop){
		                  // Pausing first leaves t null, so a callback that calls StartTimer again
		                  // gets a new Timer instead of the cancelled one.
		                  PauseTimer();
		                }
					 onRunTimer();
				}
			};
		}
		// For a loop the interval in milliseconds is both the first delay and the period:
		// StartTimer(500, true) fires at 500, 1000, 1500 ms and so on.
		if(isLoop){
			t.schedule( mTimerTask,timerinterval,timerinterval);
		}else{
			// one-shot: the task stops the timer itself when it runs
			t.schedule(mTimerTask, timerinterval);
		}
	}
	public void PauseTimer(){
		if (mTimerTask!=null) {
			mTimerTask.cancel();
			mTimerTask=null;
		}
		if (t!=null) {
			t.cancel();
			t=null;
		}
	}
	public void DestoryTimer(){
		if (mTimerTask!=null) {
			mTimerTask.cancel();
			mTimerTask=null;
		}
		if (t!=null) {
			t.cancel();
			t=null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		DestoryTimer();
		super.finalize();
	}
	
	@Override
	public int hashcode(){
		return hashCode();
	}
	
	private void onRunTimer(){
		mctx.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if(mctx!=null){
					mctx.callback(MYTimer.this,0, null);
				}else{
					DestoryTimer();
				}
				// If the activity or its root view is gone, the timer is torn down so it stops
				// ticking.
				if(mctx!=null&&mctx.rootView!=null){
					mctx.rootView.invalidate();
				}else{
					DestoryTimer();
				}
			}
		});
	}


	@Override
	public void onPluginPause() {
		
	}


	@Override
	public void onPluginResume() {
		
	}


	@Override
	public void onPluginStart() {
		
	}


	@Override
	public void onPluginCreate() {
		
	}


	@Override
	public void onPluginDestroy() {
		
	}

}
