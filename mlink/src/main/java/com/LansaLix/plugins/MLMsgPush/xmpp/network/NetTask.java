/*
 * Sends one request to a fixed push server on its own worker thread and passes the parsed reply to
 * a subclass. run() packs the payload through the protocol object and calls connect() until a body
 * comes back or the task is canceled. It then hands the UTF-8 text to mHandResult, which checks
 * the reply's header code and calls onResponse. All instances share one session cookie, and
 * cancelTask() can stop the loop from another thread.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil.Parse;
import com.LansaLix.plugins.MLMsgPush.xmpp.protocals.AbstractAppProtocal;
import com.LansaLix.utils.MLLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public abstract class NetTask extends Thread {

	public static final String SERVER_URL = "http://push-server.example/cpmap/";//注册推送平台
	public static String MQTT_HOST = "tcp://push-server.example:1883";// mqtt连接的服务器地址
	private HttpURLConnection mCon;
	/**
	 * Static, so the cookie taken from the first successful reply is sent by every later task of
	 * this class.
	 */
	private static String mSession = null;

	private boolean mConnectFinish = false;
	/**
	 * Volatile because cancelTask() writes it from another thread while run() polls it in the
	 * retry loop.
	 */
	private volatile boolean mCanceled = false;

	AbstractAppProtocal protocal;
	private Object obj;
	private String appURL;

	public String retCode = "";
	public String retMsg = "";

	private Handler mHandler;

	String mResult;

	public NetTask(AbstractAppProtocal protocal, Object obj, String appURL) {
		this.protocal = protocal;
		this.obj = obj;
		this.appURL = appURL;

		// A Handler is made only when the constructing thread has a Looper. Results are then
		// posted back to that thread; otherwise they run on the worker thread.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mHandler = new Handler();
		}
	}

	public boolean isConnectFinish() {
		return mConnectFinish;
	}

	/**
	 * Only the activity's Application is passed on to the protocol object.
	 */
	public void setContext(Activity act) {
		protocal.setApplication(act.getApplication());
	}

	public void run() {

		// convert into string
		String outStr = protocal.packData(obj);
		System.out.println("up Str:" + outStr);

		byte outdata[] = outStr.getBytes();
		byte indata[] = null;
		int tryCount = 0;

		// There is no retry limit: the loop ends only when a body arrives or the task is canceled.
		while (indata == null && !mCanceled) {
			try {
				indata = connect(outdata);
				// When connect() returns null for a non-200 reply, building this String throws.
				// That case therefore also goes to the catch and waits before the next attempt.
				System.out.println("out Data:" + new String(indata));

			} catch (Exception e) {
				if (!mCanceled) {
					System.out.println(Thread.currentThread().getId()
							+ " : IOException. May be time out.");
					tryCount++;
					// Each failure adds one second: attempts 1 to 4 wait 1000 to 4000 ms, and from
					// the fifth on each waits 10000 ms.
					long time = (tryCount < 5 ? tryCount * 1000 : 10000);
					try {
						Thread.sleep(time);
					} catch (InterruptedException e1) {
					}
				}
			}
		}
		
		// Set after a cancellation too, so isConnectFinish() means the worker has left the loop,
		// not that it succeeded.
		mConnectFinish = true;
		
		if (indata != null) {
			try {
				mResult = new String(indata, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// A canceled task delivers nothing from here; cancelTask() posts the callback itself.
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
			// Reached through cancelTask(). With a Handler it only logs the task's end and never
			// calls onResponse.
			if (mCanceled) {
				if (mHandler != null) {
					onTaskOver();
				}
				return;
			}
			if (mResult != null) {
				try {
					/* parse! */
					Parse localParse = new Parse(mResult);
					// The reply must nest packet, then head, then RspCode. Any exception thrown
					// while digging them out is caught below and reported as code -1.
					JSONObject jsonObject = localParse.popJSONObject("packet");
					Parse parse = new Parse(jsonObject.toString());
					JSONObject headObject = parse.popJSONObject("head");

					parse = new Parse(headObject.toString());
					int rtn_code = parse.popInt("RspCode");

					// For example, {"packet":{"head":{"RspCode":0}}} goes to onResponse with the
					// protocol's parse of the whole reply text. Any other code is only logged,
					// together with retMsg.
					if (rtn_code == 0) {
						onResponse(NetTask.this, protocal.parseData(mResult));
					} else {
						handleErr(rtn_code, retMsg);
					}
				}

				catch (Exception e) {
					e.printStackTrace();
					handleErr(-1, "服务器返回数据出错！");
				} finally {
					// onTaskOver is logged only when results are delivered through a Handler.
					if (mHandler != null) {
						onTaskOver();
					}
				}
			} else {
				// this condition shouldn't happen
				MLLog.i("HandResult:result is null");
			}
		}
	};
	
	abstract protected void onResponse(final NetTask thiz,
			Object localData);
	
	static int index = 0;
	private void handleErr(final int respCode, final String respMsg) {
		MLLog.i("respCode:" + respCode + ",respMsg:" + respMsg);
	}

	public void cancelTask() {
		mCanceled = true;
		// Disconnecting makes a blocked connect() throw. Since mCanceled is already true, the loop
		// then exits without sleeping.
		if (mCon != null) {
			mCon.disconnect();
		}
		if (mHandler != null) {
			mHandler.post(mHandResult);
		}
	}

	private void onTaskOver() {
		MLLog.i("onTaskOver()");
	}

	/**
	 * Posts data to SERVER_URL plus appURL and returns the full response body, or null for any
	 * status other than 200. Exceptions go up to run(), which retries.
	 */
	private  byte[] connect(byte[] data) throws Exception {
		if (data == null) {
			throw new NullPointerException();
		}
		int code;
		URL 			 	url   = null;
		HttpURLConnection   conn  = null;
		OutputStream 	 	os    = null;
		InputStream  	 	is    = null;
		ByteArrayOutputStream baos  = null;
		byte[]				result = null;
		try {
			url =new URL(SERVER_URL + appURL);
			System.out.println("host url:"+url);
			//创建HttpURLConnection 对象
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// This bounds only the connect phase; reads keep the connection's default timeout.
			conn.setConnectTimeout(15000);//连接超时时间
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			if (mSession != null) {
				conn.addRequestProperty("cookie", mSession);
			}
			// Stored before the body is sent so cancelTask() can disconnect a request in progress.
			mCon = conn;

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
				} catch (UnsupportedEncodingException e) {
					MLLog.e("network", "network compress part error");
					e.printStackTrace();
				} catch (IOException e1) {
					MLLog.e("network", "network compress part error");
					e1.printStackTrace();
				}
			}
			
			//获取OutputStream流,发送请求
			os = conn.getOutputStream();
			if (os != null) {
				os.write(data);
				os.flush();
				os.close();
			}
			code = conn.getResponseCode();
			
			//只有responseCode=200时，才解析服务器返回数据。
			if (code != HttpURLConnection.HTTP_OK){
				MLLog.i("network", "code:"+code);
				return result;
			}
			
			is = conn.getInputStream();
			if (mSession == null) {
				// Only the first session cookie is kept; later set-cookie headers are ignored
				// while mSession is non-null.
				mSession = conn.getHeaderField("set-cookie");
			}
			baos = new ByteArrayOutputStream();
			int b;
			// Copies the body into memory one byte at a time until the end of the stream.
			while ((b = is.read()) != -1) {
				baos.write(b);
			}
			result = baos.toByteArray();
			
		} catch (Exception e1) {
			throw e1;
		}finally{
			// Runs on every path, including the early null return and exceptions, so the
			// connection is always released.
			if (conn != null)conn.disconnect();
				try {
					if(is != null) is.close();
					if(baos != null) baos.close();
				} catch (Exception e2) {}
		}
		return result;
	}
	
	/**
	 * Starts the worker thread; as with any Thread, a task can be started only once.
	 */
	public void send() {
		start();
	}
}
