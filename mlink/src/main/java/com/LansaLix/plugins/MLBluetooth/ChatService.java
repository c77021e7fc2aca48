/*
 * Runs a Bluetooth RFCOMM chat link on three worker threads. ThreadAccept listens as a server and
 * ThreadConnect dials a device as a client; whichever gets a socket hands it to toTalk, which
 * starts ThreadTalk for reading and writing. Each state change and each received or written buffer
 * is posted to the Handler with MYBluetooth message codes, so callers learn of progress only
 * through messages. openAccept and connectTo cancel any running threads first and record the mode
 * in redo_Tag, so that redo can repeat the last attempt. Most methods that replace thread fields
 * lock the service, and the worker threads take the same lock before touching shared state.
 */
package com.LansaLix.plugins.MLBluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class ChatService {

	 /**
	  * Sent as arg1 of MESSAGE_STATE_CHANGE. The failed and lost states stay until redo,
	  * openAccept or connectTo starts a new attempt.
	  */
	 public static final int STATE_NONE = 0;//无连接
	 public static final int STATE_ACCEPT = 1; // 正在等待接入
	 public static final int STATE_CONNET = 2;//正在连接到其他手机
	 public static final int STATE_TALKING =3;//已连接，正在通信
	 public static final int STATE_ACCEPT_FAILED=4;//等待连接出现异常
	 public static final int STATE_CONNET_FAILED=5;//连接设置出现异常
	 public static final int STATE_TALK_LOST=6;//通信连接中断

	 /**
	  * Values for redo_Tag, choosing which attempt redo repeats.
	  */
	 public static final int REDO_ACCPET =0;
	 public static final int REDO_CONNECT =1;
	
	 private static final String TAG = "ChatService";
	 
	 private ThreadAccept mThreadAccept;
	 private ThreadConnect mThreadConnect;
	 private ThreadTalk mThreadTalk;
	 
	 private BluetoothDevice redo_device;
	 
	 private int mState;
	 private Handler mHandler;

	 public BluetoothAdapter mAdapter;
	 public int redo_Tag;
	 
	 public UUID uuid;
	 public String name;
	 
	 public ChatService(Handler handler,BluetoothAdapter adapter){
		 mAdapter=adapter;
		 mHandler=handler;
		 setState(STATE_NONE);
	 }
	 /**
	  * Posts a message immediately, so the Handler must be set before the first call, including
	  * the one in the constructor.
	  */
	 public void setState(int state){
		 mState = state;
		 mHandler.obtainMessage(MYBluetooth.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	 }
	 public int getState(){
		 return mState;
	 }
	 /**
	  * Reads the talk thread under the lock and writes outside it, so a slow write does not hold
	  * the service lock. Data is dropped silently unless the state is STATE_TALKING.
	  */
	 public void send(byte[] out){
		 ThreadTalk r;
		 synchronized (this) {
			 if(mState != STATE_TALKING)
				 return;
			 r = mThreadTalk;
			 }
		 r.write(out);
	 }
	
	 public  synchronized void openAccept(final String name,final UUID uuid){
	     // A null name or UUID falls back to a fixed default, and both are kept so redo can reuse
	     // them.
	     this.name = (name==null)?"BluetoothChat":name;
	     this.uuid = (uuid==null)?UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"):uuid;
		 	redo_Tag = REDO_ACCPET;
		 	redo_device = null;
	 		// Every old thread is cancelled, so only one socket role is active at a time.
	 		closeOldAccept();
	 		closeOldConnect();
	 		closeOldTalk();
	 		
	 		// The state is set before the thread starts, so the accept loop begins in STATE_ACCEPT
	 		// and hands over the first socket it accepts.
	 		setState(STATE_ACCEPT);
	 		mThreadAccept = new ThreadAccept();
	 		mThreadAccept.start();
	 }
	 public synchronized void connectTo(final BluetoothDevice device,final UUID uuid){
		 	redo_Tag = REDO_CONNECT;
		 	redo_device = device;
		 	this.uuid = (uuid==null)?UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"):uuid;
		 	closeOldAccept();
	 		closeOldConnect();
	 		closeOldTalk();

	 		mThreadConnect = new ThreadConnect(device,this.uuid);
	 		mThreadConnect.start();
	 		setState(STATE_CONNET);
	 }
	 /**
	  * Called from a worker thread once a socket is connected. It replaces any talk thread, sends
	  * the peer name under the key device_name, and then reports STATE_TALKING.
	  */
	 private synchronized void toTalk(BluetoothSocket socket,BluetoothDevice device){
	 		closeOldTalk();

	 		mThreadTalk=new ThreadTalk(socket);
	 		mThreadTalk.start();
	 		Message msg = mHandler.obtainMessage(MYBluetooth.MESSAGE_DEVICE_NAME);
	        Bundle bundle = new Bundle();
	        bundle.putString("device_name",device.getName());
	        msg.setData(bundle);
	        mHandler.sendMessage(msg);
	        setState(STATE_TALKING);
	 }
	 
	 /**
	  * Repeats the last openAccept or connectTo with the saved name and UUID; in connect mode with
	  * no saved device it does nothing.
	  */
	 public void redo(){
		 if(redo_Tag == REDO_CONNECT && redo_device!=null){
			 connectTo(redo_device,this.uuid);
		 }else if(redo_Tag == REDO_ACCPET){
			 openAccept(this.name,this.uuid);
		 }
	 }
	 
	 private synchronized void closeOldAccept(){
	  		if(mThreadAccept!=null){
	  			mThreadAccept.cancel();
	  			mThreadAccept = null;
	  		}
	  }
	 private synchronized  void closeOldConnect(){
	  		if(mThreadConnect!=null){
	  			mThreadConnect.cancel();
	  			mThreadConnect=null;
	  		}
	  }
	 private synchronized void closeOldTalk(){
	  		if(mThreadTalk != null){
	  			mThreadTalk.cancel();
	  			mThreadTalk=null;
	  		}
	  }
	 /**
	  * The text travels in the bundle under the key toast, for the Handler to display.
	  */
	 private void toastShow(String str){
	  		Message msg = mHandler.obtainMessage(MYBluetooth.MESSAGE_TOAST);
	        Bundle bundle = new Bundle();
	        bundle.putString("toast", str);
	        msg.setData(bundle);
	        mHandler.sendMessage(msg);
	  }
      /**
       * Cancels every worker thread but leaves the state unchanged, so no state message is sent.
       */
      public void stop()
      {
              if (mThreadTalk != null) {
                      mThreadTalk.cancel();
                      mThreadTalk = null;
              }
              
              if (mThreadAccept != null) {
                      mThreadAccept.cancel();
                      mThreadAccept = null;
              }
              
              if (mThreadConnect != null) {
                      mThreadConnect.cancel();
                      mThreadConnect = null;
              }
      }
	private class ThreadConnect extends Thread{
			 BluetoothSocket socket = null;
			 private BluetoothDevice mDevice;
			 @SuppressLint("NewApi")
			public ThreadConnect(BluetoothDevice device,UUID uuid){
				 mDevice = device;
				 socket = null;
				 BluetoothSocket tempSocket = null;
				 try{
					 // From API level GINGERBREAD_MR1 on, an insecure socket is used, which needs
					 // no authenticated pairing; older versions use the secure call. SDK is a
					 // string, hence parseInt.
					 if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD_MR1)
					 {
						 tempSocket = mDevice.createInsecureRfcommSocketToServiceRecord(uuid);
					 }
					 else
					 {
						 tempSocket = mDevice.createRfcommSocketToServiceRecord(uuid);
					 } 
				 }catch(IOException e){
					 // On failure the socket stays null, and run later reports
					 // STATE_CONNET_FAILED.
					 toastShow("初次连接设备[" + mDevice.getName() + "]失败");
				 }
				 socket = tempSocket;
			 }
			@Override
			public void run() {
				this.setName("ThreadConnect");

				try{
					// If the device is unpaired, bonding is started by reflection; any failure is
					// ignored and the connect goes ahead.
					if(mDevice.getBondState() == BluetoothDevice.BOND_NONE)
					 {
						 Method creMethod = BluetoothDevice.class.getMethod("createBond");
						 creMethod.invoke(mDevice);
					}
				}catch(Exception e){
				}
				
				// Discovery is cancelled first because an active scan slows down a connection.
				mAdapter.cancelDiscovery();
				try{
					if(socket != null){
						// Blocks until the link is up or fails; cancel closes the socket, which
						// makes this call throw.
						socket.connect();
						toTalk(socket, mDevice);
					}else{
						setState(STATE_CONNET_FAILED);
						toastShow("未建立与设备："+mDevice.getName()+"的连接");	
					}	
				}catch(IOException e){
					setState(STATE_CONNET_FAILED);
					toastShow("无法连接设备："+mDevice.getName());
				}
				
				synchronized (ChatService.this) {
					mThreadConnect = null;
				}
			}
			
			 /**
			  * Closing the socket unblocks a pending connect; close errors are ignored.
			  */
			 public void cancel(){
				 try{
					 if(socket != null)
						 socket.close();
				 }catch(Exception ex)
				 {
					 
				 }
			 }
	}
	 public class ThreadAccept extends Thread{
		 	BluetoothServerSocket mServerSocket = null;
			public ThreadAccept(){
				BluetoothServerSocket tmp = null;
		        try {
		            // Fails when Bluetooth is off; mServerSocket then stays null, the loop in run
		            // is skipped and STATE_ACCEPT_FAILED is reported.
		            tmp = mAdapter.listenUsingRfcommWithServiceRecord(name, uuid);
		        } catch (IOException e){
		        	e.printStackTrace();
		        	toastShow("请打开蓝牙再进行操作！");
		        }
		        mServerSocket = tmp;
			}
			@Override
			public void run() {
				this.setName("ThreadAccept");
                BluetoothSocket socket = null;
                    // Keeps accepting until a link is talking; each accepted socket is checked
                    // under the service lock.
                    while (mState != STATE_TALKING && mServerSocket!=null) {
                        try {
                             socket = mServerSocket.accept();
                        } catch (IOException e) {
                        	setState(STATE_ACCEPT_FAILED);
                             break;
                        }
                        if (socket != null) {
                            synchronized (ChatService.this) {
                                // Any state other than failed-accept or talking takes the socket;
                                // toTalk sets STATE_TALKING, which ends the loop. A socket
                                // accepted after another link is talking is closed.
                                switch (mState) {
                                case STATE_NONE:
                                case STATE_ACCEPT:
                                case STATE_CONNET:
                                case STATE_TALK_LOST:
                                case STATE_CONNET_FAILED:
                                         toTalk(socket, socket.getRemoteDevice());
                                         break;
                                case STATE_ACCEPT_FAILED:
                                case STATE_TALKING:
                                         try {
                                                socket.close();
                                        } catch (IOException e) {
                                                Log.e(TAG, "Could not close unwanted socket", e);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    if(mServerSocket==null)
                    	setState(STATE_ACCEPT_FAILED);
			}
			public void cancel(){
				try {
					if(mServerSocket!=null)
						mServerSocket.close();
				} catch (Exception e) {
            
				}
			}
	}
	public class ThreadTalk extends Thread{
		/**
		 * Cleared by cancel; the read loop checks it before each read.
		 */
		private boolean isRun = false;
		
		private final BluetoothSocket mSocket;
	    private final InputStream mIn;
	    private final OutputStream mOut;
	    
	    public ThreadTalk(BluetoothSocket socket){
	    	 mSocket = socket;
             InputStream tmpIn = null;
             OutputStream tmpOut = null;
             	try {
                     tmpIn = socket.getInputStream();
                     tmpOut = socket.getOutputStream();
             	} catch (IOException e) {
                     Log.e(TAG, "temp sockets not created", e);
             	}
             	mIn = tmpIn;
             	mOut = tmpOut;
             	isRun = true;
	    }
		@Override
		public void run() {
			this.setName("ThreadTalk");
       		try { 
       			while(isRun&&mIn!=null)
       			{
	                // Each read gets a new buffer because the Handler receives it by reference;
	                // arg1 carries the byte count.
	                byte[] buffer = new byte[1024];
	                int bytes;
                    bytes = mIn.read(buffer);
                    mHandler.obtainMessage(MYBluetooth.MESSAGE_READ, bytes,-1,buffer).sendToTarget();
       			}
            } catch (Exception e) {
            	
            }
       		synchronized (ChatService.this) {
       			// 已被新的等待接入、连接或通信取代时不再报中断
       			if (mState == STATE_TALKING && (mThreadTalk == this || mThreadTalk == null)) {
       				setState(STATE_TALK_LOST);
       				toastShow("连接被中断!");
       			}
       		}
		}
		/**
		 * Write errors are only logged, and the written buffer is posted as MESSAGE_WRITE.
		 */
		public void write(byte[] buffer){
			try {
		        	mOut.write(buffer);
		        	mHandler.obtainMessage(MYBluetooth.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
			}catch (IOException e) {
		        	Log.e(TAG, "Exception during write", e);
		    }
		}
        /**
         * Closing the socket makes a blocked read throw, which ends run.
         */
        public void cancel() {
		        try {
		        	isRun = false;
		        	if(mSocket!=null)
		        		mSocket.close();
		        } catch (IOException e) {
		        	
		        }
     }
}
}
