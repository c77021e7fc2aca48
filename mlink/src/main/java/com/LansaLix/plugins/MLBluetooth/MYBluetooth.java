/*
 * Manages one Bluetooth RFCOMM session for the host activity, either listening for an incoming
 * link or connecting to a device the user picks. A ChatService does the connection work and posts
 * messages to mHandler, which forwards state changes, the peer's name and received data to
 * mctx.callback with event codes 0, 1 and 2. Enabling Bluetooth and choosing a device go through
 * startActivityForResult, and the listener resumes the pending action by request code.
 * mChatService is created lazily by whichever entry point runs first, and disConnectByuser decides
 * whether redo() may reconnect.
 */
package com.LansaLix.plugins.MLBluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLData.MYData;
import com.LansaLix.utils.MLLog;

import java.util.UUID;

/**
 * Bluetooth plugin: listens for or connects to a remote device over RFCOMM
 * and reports state, device name and received data through the activity callback.
 */
public class MYBluetooth implements MLPlugin {
    // Debugging
    private static final String TAG = "BluetoothChat";
    /**
     * Gates the Log.d, Log.e and Log.i debug output in this class.
     */
    private static final boolean D = true;

    // Message types sent from the ChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * These are the msg.what values switched on in mHandler; MESSAGE_WRITE is matched but its
     * payload is not used.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the ChatService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE     = 1;
    /**
     * The listener's switch tells pending actions apart only by these codes, so each must stay
     * distinct.
     */
    private static final int REQUEST_ENABLE_BT          = 2; 
    private static final int REQUEST_BOUND_BT           = 3; 
    private static final int REQUEST_ENABLE_BT_ACCEPT   = 4;
    private static final int REQUEST_ENABLE_BT_CONNECT  = 5; 

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mAdapter = null;
    // Member object for the chat services
    private ChatService mChatService = null;

    /**
     * Service name passed to openAccept together with the static uuid.
     */
    private static final String NAME = "BluetoothChat";

    // Unique UUID for this application
    public static UUID uuid; 

    // Activity
    private MLinkBaseActivity mctx;
    private BluetoothDevice toBounded ;
	
    /**
     * Compared with mRevcType: 0 delivers received data as a String, and any other value delivers
     * it as MYData.
     */
    private static final int REVC_TYPE_STRING = 0;
    private static final int REVC_TYPE_BYTE = 1;
    /**
     * Event codes passed as the second argument of mctx.callback: state, device name and received
     * data.
     */
    protected static final int android_enevt_bluetooth_state = 0;
    protected static final int android_enevt_bluetooth_name =1;
    protected static final int android_enevt_bluetooth_recv =2;
    private int mRevcType = 0;
    
    /**
     * Delegates with a fixed UUID string, so this and the two-argument constructor set up the
     * plugin the same way.
     */
    public MYBluetooth(MLinkBaseActivity mctx)  {
        this("00001101-0000-1000-8000-00805F9B34FB",mctx);
    }
    
    public MYBluetooth(String uuid,MLinkBaseActivity mctx)  {
    	// uuid is static, so the most recently constructed instance sets it for every instance; a
    	// malformed string throws here before anything else is assigned.
    	MYBluetooth.uuid = UUID.fromString(uuid);
        this.mctx = mctx;
        // Get local Bluetooth adapter
        mAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mAdapter == null) {
        	// Returns before the listener is registered, so activity results never reach this
        	// plugin when there is no adapter.
        	Toast.makeText(mctx, "Bluetooth is not available",
                    Toast.LENGTH_LONG).show();
            return;
        }
        
        // Without this registration the results of the enable and device-list requests started
        // below would never reach the switch in listener.
        mctx.setOnActivityResultListener(listener);  
    	
    }
    MLinkBaseActivity.OnActivityResultListener listener ;

    {
        // This instance initializer runs before the constructor body, so listener is already set
        // when the constructor registers it.
        listener = new MLinkBaseActivity.OnActivityResultListener(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                MLLog.i("MYBluetooth---++ onActivityResult() ++");
                if (D) Log.d(TAG, "onActivityResult " + resultCode);
                // Cancelled or failed results stop here, before the switch runs.
                if (resultCode != Activity.RESULT_OK) {
                	return;
                }
                switch (requestCode) {
                case REQUEST_CONNECT_DEVICE:
                    // When DeviceListActivity returns with a device to connect
                    if (resultCode == Activity.RESULT_OK) {
                        // Get the device MAC address
                        String address = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        // Get the BLuetoothDevice object
                        BluetoothDevice device = mAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        if (mChatService == null) {
                            // The device list can be reached before any service exists, so one is
                            // created on demand before connecting.
                            mChatService = new ChatService(mHandler,mAdapter);
                        }
                        mChatService.connectTo(device,uuid);
                    }
                    break;
                // Result of the enable request from onStart; a fresh ChatService replaces any
                // existing one.
                case REQUEST_ENABLE_BT:
                    // When the request to enable Bluetooth returns
                    if (resultCode == Activity.RESULT_OK) {
                        // Bluetooth is now enabled, so set up a chat session
                        mChatService = new ChatService(mHandler,mAdapter);
                        
                    } else {
                        // User did not enable Bluetooth or an error occurred
                        if (D) Log.d(TAG, "BT not enabled");
                    	Toast.makeText(mctx, "蓝牙没有开启",
                                Toast.LENGTH_SHORT).show();
                    }
                	break;
                case REQUEST_BOUND_BT:
                	if (resultCode == Activity.RESULT_OK) {
  		              
  		             mChatService.connectTo(toBounded,uuid);
  		         }
                	break;
                // Result of the enable request from listenTheComing: replace the service, then
                // start listening.
                case REQUEST_ENABLE_BT_ACCEPT:
                	if (resultCode == Activity.RESULT_OK) {
    		            mChatService = new ChatService(mHandler,mAdapter);
    		            // Bluetooth is now enabled, so start listening
    		            mChatService.openAccept(NAME,uuid);
    		        } else {
                        // User did not enable Bluetooth or an error occurred
                        if (D) Log.d(TAG, "BT not enabled");
                    	Toast.makeText(mctx, "蓝牙没有开启",
                                Toast.LENGTH_SHORT).show();
                    }
                	break;
                // Result of the enable request from blueConnect: it chains to the device list, and
                // that result comes back as REQUEST_CONNECT_DEVICE. Connecting with Bluetooth off
                // therefore takes two round trips through this listener.
                case REQUEST_ENABLE_BT_CONNECT:
                	if (resultCode == Activity.RESULT_OK) {
                        Intent serverIntent = new Intent(mctx, DeviceListActivity.class);
                        mctx.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);    
                    } else {
                    	Toast.makeText(mctx, "蓝牙没有开启",
                                Toast.LENGTH_SHORT).show();
                    }
                	break;
                default :
                	break;
                }
            }
        };
    }
    
    /**
     * Set true by bluedDisConnect and cleared by listenTheComing and blueConnect; while it is
     * true, redo() does nothing.
     */
    boolean disConnectByuser = false;
    
    /**
     * Delegates to ChatService.redo only if the user did not disconnect and a service exists.
     */
    public void redo() {
    	if (!disConnectByuser && mChatService!=null) {
        	mChatService.redo();
        }
    }
    
    /**
     * If the adapter is off, asks the user to enable it and lets the listener open the accept
     * later; otherwise reuses or creates the service and opens the accept at once.
     */
    public void listenTheComing(){
    	disConnectByuser = false;
    	if (mAdapter == null) return;
    	if (!mAdapter.isEnabled()) {
    		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        mctx.startActivityForResult(enableIntent, REQUEST_ENABLE_BT_ACCEPT);
	    } else {
	    	if (mChatService != null) {
	    		//重连接
	    		mChatService.openAccept(NAME, uuid);
	    	} else if (mChatService == null) {
	    		mChatService = new ChatService(mHandler,mAdapter);
	            mChatService.openAccept(NAME, uuid);
	    	} 
	    }   	
    }

    /**
     * If the adapter is off, the enable request comes first; otherwise ensures a service exists
     * and opens the device list straight away.
     */
    public void blueConnect(){
    	disConnectByuser = false;
    	MLLog.i("MYBluetooth---++ blueConnect() ++");
    	if (mAdapter == null) return;
    	if (!mAdapter.isEnabled()) {
    		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        mctx.startActivityForResult(enableIntent, REQUEST_ENABLE_BT_CONNECT);
	    } else {
	    	if (mChatService == null) {
	            mChatService = new ChatService(mHandler,mAdapter);  
	    	}
	    	Intent serverIntent = new Intent(mctx, DeviceListActivity.class);
            mctx.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);          
        }
    }
    
    /**
     * Only requests enabling or creates the service; listening starts in onResume or through the
     * listener.
     */
    public void onStart() {
        if(D) Log.e(TAG, "++ ON START ++");
        
        // If BT is not on, request that it be enabled.
        if (mAdapter == null) return;
        if (!mAdapter.isEnabled()) {
        	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        mctx.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	        // Otherwise, setup the chat session
	    } else {
	        if (mChatService == null) {
			    // Initialize the ChatService to perform bluetooth connections
				mChatService = new ChatService(mHandler,mAdapter);
			}
		}
	}
    
    public void onResume() {
        if(D) Log.e(TAG, "+ ON RESUME +");
        if (mChatService != null) {
          // Only listen if the service has not been started yet (state 0)
          if (mChatService.getState() == ChatService.STATE_NONE) {
            // Start the Bluetooth chat services
              mChatService.openAccept(NAME, uuid);
          }
        }
    }
    
    /**
     * Sends a message.
     * @param message  A string of text to send.
     */
    public void blueSendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (mChatService == null || mChatService.getState() != ChatService.STATE_TALKING) {
            Toast.makeText(mctx, "没有连接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // Check that there's actually something to send        
        if (message.length() > 0) {
        	// Get the message bytes and tell the ChatService to write
            byte[] send = message.getBytes();
            // Uses the platform default charset; an empty message is silently not sent.
            mChatService.send(send);
        }
    }
    
    /**
     * Same state-3 check as blueSendMessage; a MYData with length 0 sends nothing.
     */
    public void blueSendData(MYData data) {
        // Check that we're actually connected (state 3) before trying anything
        if (mChatService == null || mChatService.getState() != ChatService.STATE_TALKING) {
            Toast.makeText(mctx, "没有连接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // Check that there's actually something to send        
        if (data.getLen() > 0) {
        	// Get the message bytes and tell the ChatService to write
            byte[] send = data.getBytes();
            mChatService.send(send);
        }
    }
    
  
    /*
     * 用户主动断开连接, redo() 之后不再重连
     */
    public void bluedDisConnect() {
    	// The flag is set before stopping so that a redo() arriving afterwards will not reconnect.
    	disConnectByuser = true;
    	if (mChatService != null) mChatService.stop();    	
    }
    
    /**
     * Affects only MESSAGE_READ messages handled after the call.
     */
    public void bluedSetRevcType(int type) {
    	mRevcType = type;
    }
    // The Handler that gets information back from the ChatService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that built this plugin,
            // so these callbacks run on that thread.
            switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                switch (msg.arg1) {
                // Every state value is forwarded unchanged as arg1.
                default:
                	//lua deal
                	mctx.callback(MYBluetooth.this, MYBluetooth.android_enevt_bluetooth_state, msg.arg1);
                	break;
                }
                break;
            case MESSAGE_WRITE:
                byte[] writeBuf = (byte[]) msg.obj;
                break;
            case MESSAGE_READ:
                // arg1 holds the count of valid bytes, so the String covers only readBuf[0..arg1).
                byte[] readBuf = (byte[]) msg.obj;
                // construct a string from the valid bytes in the buffer
                String readMessage = new String(readBuf, 0, msg.arg1);
                // Example: with type 0 and arg1 of 3, the callback receives a three-character
                // String. With any other type, MYData wraps the whole readBuf and is not trimmed
                // to arg1.
                if (mRevcType == REVC_TYPE_STRING) {
                	MLLog.i("蓝牙收到数据：  "+readMessage);  
                	mctx.callback(MYBluetooth.this, MYBluetooth.android_enevt_bluetooth_recv,readMessage);
                } else {
	                //创建一个新的数据类型
	                MYData data = new MYData(readBuf);
	                mctx.callback(MYBluetooth.this, MYBluetooth.android_enevt_bluetooth_recv,data);
                } 
                break;
            case MESSAGE_DEVICE_NAME:
                // save the connected device's name
                mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                // The name is kept in mConnectedDeviceName and also passed to the callback before
                // the toast is shown.
                mctx.callback(MYBluetooth.this, MYBluetooth.android_enevt_bluetooth_name,mConnectedDeviceName);
                Toast.makeText(mctx, "成功连接到设备 " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                break;
            case MESSAGE_TOAST:
            	// The toast text comes from the message Bundle under the TOAST key.
            	Toast.makeText(mctx, msg.getData().getString(TOAST),
                               Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
    
    /**
     * Returns Object's identity hash; bluetoothGetHashCode below returns the same value.
     */
    @Override
    public int hashcode() {
    	return super.hashCode();
    }

    public int bluetoothGetHashCode() {
    	return super.hashCode();
    }

    /**
     * These plugin lifecycle hooks do nothing; setup happens in onStart, onResume and the public
     * entry points.
     */
    @Override
    public void onPluginPause() {
    }

    @Override
    public void onPluginResume() {
    }

    @Override
    public void onPluginCreate() {
    }

    @Override
    public void onPluginDestroy() {
    }

    @Override
    public void onPluginStart() {
    }
}
