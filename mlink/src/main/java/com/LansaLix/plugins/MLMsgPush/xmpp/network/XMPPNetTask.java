/*
 * Posts a packed payload over HTTP on a worker thread to a host kept in shared preferences, and
 * judges success by a top-level CODE field. setIP and getIP store and read that host in a private
 * preferences file. On each attempt connect() reads it through the Context given to setContext().
 * run() retries until a body arrives or cancelTask() is called, then mHandResult calls onResponse
 * with "0" on success. The session cookie is static and shared by all instances.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil.Parse;
import com.LansaLix.plugins.MLMsgPush.xmpp.protocals.AbstractAppProtocal;
import com.LansaLix.utils.MLLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.DeflaterOutputStream;

public abstract class XMPPNetTask extends Thread {
	private HttpURLConnection mCon;
	/**
	 * Private preferences file that holds the host under the key registerIp.
	 */
	private static final String XMPSHAREPREFERENCE = "xmppregisterip";
	/**
	 * Static, so the cookie from the first successful reply is reused by every later task of this
	 * class.
	 */
	private static String mSession = null;

	private boolean mConnectFinish = false;
	/**
	 * Volatile because cancelTask() sets it from another thread while run() polls it.
	 */
	private volatile boolean mCanceled = false;

	AbstractAppProtocal protocal;
	private Object obj;
	private String appURL;

	public String retCode = "";
	public String retMsg = "";

	private Handler mHandler;

	/**
	 * Writes synchronously with commit(). A null ip leaves any value stored earlier unchanged.
	 */
	public static void setIP(Context context, String ip) {
		if (ip == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				XMPSHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("registerIp", ip);
		editor.commit();
	}

	public static String getIP(Context context) {
		String ip = null;
		// A null context yields null.
		if (context == null) {
			return ip;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				XMPSHAREPREFERENCE, Context.MODE_PRIVATE);
		// Returns the stored host, or a built-in host and port when none was stored. The value is
		// used as host:port with no scheme.
		ip = preferences.getString("registerIp", "192.168.155.21:8080");
		if (ip != null) {
			return ip;
		} else {
			return null;
		}
	}

	String mResult;

	public XMPPNetTask(AbstractAppProtocal protocal, Object obj, String appURL) {
		this.protocal = protocal;
		this.obj = obj;
		this.appURL = appURL;

		// A Handler exists only if the constructing thread has a Looper; without one, results run
		// on the worker thread.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mHandler = new Handler();
		}
	}

	public boolean isConnectFinish() {
		return mConnectFinish;
	}

	private Context context;

	/**
	 * Must be called before send(), because connect() reads the stored host through this context
	 * on every attempt.
	 */
	public void setContext(Context context, Application application) {
		protocal.setApplication(application);
		this.context = context;
	}

	public void run() {

		// convert into string
		String outStr = protocal.packData(obj);
		System.out.println("up Str:" + outStr);

		byte outdata[] = outStr.getBytes();
		byte indata[] = null;
		int tryCount = 0;

		// There is no retry limit: only a received body or cancellation ends the loop.
		while (indata == null && !mCanceled) {
			try {
				indata = connect(outdata);
				// A null return from connect() for a non-200 status makes this String construction
				// throw, so that case also waits before retrying.
				System.out.println("out Data:" + new String(indata));

			} catch (Exception e) {
				if (!mCanceled) {
					MLLog.lua(Thread.currentThread().getId() + " : IOException. May be time out.");
					tryCount++;
					// Waits 1000 ms after the first failure and 2000 ms after the second, then
					// 10000 ms after each later one.
					long time = (tryCount < 3 ? tryCount * 1000 : 10000);
					try {
						Thread.sleep(time);
					} catch (InterruptedException e1) {
					}
				}
			}
		}

		// Set even when canceled; it means the worker has left the loop, not that the request
		// succeeded.
		mConnectFinish = true;

		if (indata != null) {
			try {
				mResult = new String(indata, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (!mCanceled) {
			if (mHandler != null) {
				mHandler.post(mHandResult);
			} else {
				mHandResult.run();
			}
		}
	}

	/**
	 * result2Obj(mResult)
	 * <p>
	 * onResponse(result)
	 */
	private Runnable mHandResult = new Runnable() {
		public void run() {
			// A canceled task does nothing here, so the callback posted by cancelTask() has no
			// effect.
			if (!mCanceled) {
				if (mResult != null) {
					try {
						/* parse! */
						Parse localParse = new Parse(mResult);
						// For example, {"CODE":0} calls onResponse with the string "0" rather than
						// parsed data. Any other CODE is logged with respCode 1, whatever its
						// value.
						int rtn_code = localParse.popInt("CODE");
						if (rtn_code == 0) {
							onResponse(XMPPNetTask.this, "0");
						} else {
							handleErr(1, retMsg);
						}
					}

					catch (Exception e) {
						// A missing or unreadable CODE ends up here and is logged as -1.
						e.printStackTrace();
						handleErr(-1, "服务器返回数据出错！");
					} finally {
					}
				} else {
					// this condition shouldn't happen
					MLLog.lua("HandResult:result is null");
				}

			}
		}
	};

	abstract protected void onResponse(final XMPPNetTask thiz, Object localData);

	static int index = 0;

	private void handleErr(final int respCode, final String respMsg) {
		MLLog.lua("MsgPush request error: respCode:" + respCode + ",respMsg:"
				+ respMsg);
	}

	public void cancelTask() {
		mCanceled = true;
		// Disconnecting makes a blocked connect() throw, and because mCanceled is already set the
		// loop exits without sleeping.
		if (mCon != null) {
			mCon.disconnect();
		}
		if (mHandler != null) {
			mHandler.post(mHandResult);
		}
	}

	private byte[] connect(byte data[]) throws Exception {
		if (data == null) {
			throw new NullPointerException();
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] result = null;
		try {
			String SERVER_URL = XMPPNetTask.getIP(context);
			 URL url=new URL("http://"+SERVER_URL+appURL);
			 MLLog.lua("host url:" + url);
			// 创建HttpURLConnection 对象
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Connection", "application/octet-stream");
			// Only the connect phase is bounded at 15 seconds.
			conn.setConnectTimeout(15000);// 连接超时时间
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "octet-stream");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			if (mSession != null) {
				conn.addRequestProperty("cookie", mSession);
			}
			// Kept so cancelTask() can disconnect an in-flight request.
			mCon = conn;
			
			//是否对待发送的数据进行压缩
    		boolean compress = false;
			if (compress) {
				try {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					BufferedOutputStream out = new BufferedOutputStream(new DeflaterOutputStream(bos));
					int c;
					while ((c = in.read()) != -1) {
						out.write(String.valueOf((char) c).getBytes("UTF-8"));
					}
					in.close();
					out.close();
					data = bos.toByteArray();
				} catch (Exception e1) {
					MLLog.lua("MsgPush,network compress part error." + e1.getMessage());
					e1.printStackTrace();
				}
			}
			// 获取OutputStream流,发送请求
			 os = conn.getOutputStream();
			if (os != null) {
				os.write(data);
				os.flush();
				os.close();
			}
			// 只有responseCode=200时，才解析服务器返回数据
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				MLLog.lua("network,code:" + code);
				return result;
			}
			is = conn.getInputStream();
			if (mSession == null) {
				// Only the first session cookie is kept; later ones are ignored while mSession is
				// set.
				mSession = conn.getHeaderField("set-cookie");
			}
			baos = new ByteArrayOutputStream();
			int b;
			// Reads the whole body into memory one byte at a time.
			while ((b = is.read()) != -1) {
				baos.write(b);
			}
			result = baos.toByteArray();

		}  finally {
			if (conn != null){
				conn.disconnect();
			}
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
				} catch (Exception e) {
				}
		}
		return result;
	}

	/**
	 * Starts the worker thread; a task can be started only once.
	 */
	public void send() {
		start();
	}
}
