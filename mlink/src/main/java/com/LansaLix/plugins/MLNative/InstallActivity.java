/*
 * Full-screen landscape screen that downloads an APK from the URL given in EXTRA_URL into a fixed
 * file under external storage, shows progress, then hands the file to the system package
 * installer. onCreate sets up the views and the target directory and schedules startDownload 50 ms
 * later. The download callbacks post progress and errors to mHandler, which updates the bar and
 * text on the thread that created it. On success, setup changes the file mode, closes this screen
 * and starts the installer intent; the cancel button stops requests tagged with TAG and finishes.
 */
package com.LansaLix.plugins.MLNative;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.LansaLix.base.R;
import com.LansaLix.plugins.MLNet.iNet.async.AsyncHttpClient;
import com.LansaLix.plugins.MLNet.iNet.implRespHandler.FileDownloadMessageHandler;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import java.io.File;
import java.io.IOException;

public class InstallActivity extends Activity {
	public static final String EXTRA_URL = "url";
	public static final String TAG = InstallActivity.class.getName();
	private AsyncHttpClient mClient;
	private String mDownloadUrl;
	private Context mContext;
	private TextView resultView;
	private ProgressBar downloadbar;
	private String dirPath;
	

	
	
	private static final int CODE_OK = 1;
	private static final int CODE_ERROR = -1;
	/**
	 * Created with the activity, so progress and error messages sent from download callbacks touch
	 * the views on the activity's thread; it also runs the delayed startDownload.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyHandleMessage(msg);
		}
	};
	/**
	 * Shows a long toast and closes the screen for any message it receives.
	 */
	protected Handler errHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(InstallActivity.this, "下载失败", Toast.LENGTH_LONG).show();
			InstallActivity.this.finish();
		}
	};
	public void onCreate(Bundle b) {
		super.onCreate(b);
		this.mContext = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mlink_download_view);
		
		Utils.setScreenLandscape(this);
		downloadbar = (ProgressBar) findViewById(R.id.downloadbar);
		resultView = (TextView) findViewById(R.id.result);

		mDownloadUrl = getIntent().getStringExtra(EXTRA_URL);
		Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancleDownload();
			}
		});
		
		// dirPath is assigned further down and the posted runnable reads it, so the download must
		// start only after onCreate returns; the 50 ms delay ensures that.
		mHandler.postDelayed(new Runnable(){
		
			@Override
			public void run() {
				startDownload();
			}
		}, 50);

		
		// The directory is one level under the external storage root; mkdir's result is ignored,
		// so an already existing directory does not stop the flow.
		dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/" + INSTALL_DIR + "/";
		
		File file = new File(dirPath);
		file.mkdir();
		
	}
	
	public static final String INSTALL_DIR = "downloadtemp";
	/**
	 * Any earlier update.apk is deleted first so the new download writes a fresh file under the
	 * same name.
	 */
	private void startDownload(){
		String apkName = "update.apk";
		File saveFile = new File(dirPath + apkName);
		
		saveFile.delete();
		downloadOfUrl(mDownloadUrl,saveFile,apkName);
	}


	/**
	 * Cancels the requests registered under TAG on the shared client, passing true, then closes
	 * the screen.
	 */
	private void cancleDownload(){
		MLLog.d(TAG, "cancleDownload");
		getHttpClient().cancelRequests(TAG, true);
		finish();
	}
	
	public void showErrorMsg(String msg) {
		new AlertDialog.Builder(this).setTitle("升级提示").setMessage(msg)
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {
								finish();
								return;
						}
				}).show();

	}
	
	public void showShortToast(String msg) {
        Toast.makeText(InstallActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 安装包准备
	 */
	private void setup(String file) {
		if (file == null) {
			showErrorMsg("安装失败！");
			return;
		}
		File installFile = new File(file);

		if (!installFile.exists()) {
			showErrorMsg("指定的文件不存在！");
			return;
		}

		// The mode change runs as a separate process through Runtime.exec; only an IOException
		// from starting it is reported, its exit status is not read.
		try {
			String command = "chmod 777 " + installFile.getAbsolutePath();
			MLLog.i("zyl", "command = " + command);
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			showErrorMsg(e.getMessage());
			return;
		}
		// finish only schedules closing, so the installer intent below is still started from this
		// context.
		finish();
		MLLog.d(TAG, installFile.getAbsolutePath()+"len: "+installFile.length());
		
		Uri uri = Uri.fromFile(installFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
		// NEW_TASK lets the installer open in its own task after this activity has been finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	/**
	 * CODE_OK carries percent in its data bundle. The shown text is recomputed from the bar, e.g.
	 * progress 50 of max 100 gives m 0.5 and r 50. The success toast appears once progress equals
	 * max. Returns false in every case.
	 */
	public boolean MyHandleMessage(Message msg) {
		switch (msg.what){
			case CODE_ERROR:
				showErrorMsg("下载失败");
				break;
			case CODE_OK:{
				int percent = msg.getData().getInt("percent");
				downloadbar.setProgress(percent);
				float m = (float) downloadbar.getProgress()
						/ (float) downloadbar.getMax();
				int r = (int) (100 * m);
				resultView.setText("下载进度"+r+"%");
				if(downloadbar.getProgress() == downloadbar.getMax())
					showShortToast("下载成功");
				break;
			}
			default:
					break;
		}
		return false;
	}
	
	
	
	/**
	 * Creates the client lazily on first use and then reuses it, so cancelDownload reaches the
	 * same client that started the request.
	 */
	public AsyncHttpClient getHttpClient() {
		if (mClient == null) {
			mClient = new AsyncHttpClient();
			
		}
		return mClient;
	}
	

	/**
	 * The request is tagged with TAG, which is what cancelDownload uses to stop it; fileName and
	 * file go to the handler that writes the download.
	 */
	private void downloadOfUrl(String url, File file,
			String fileName) {
		MLLog.d(TAG, "downlaod" +url);
		getHttpClient().get(TAG, url,
				new FileDownloadMessageHandler(fileName, file) {
					@Override
					public void onStart() {
						MLLog.i("DOWNLAOD:", "onStart");
					}

					@Override
					public void onFailure(final Throwable error,
							final String content) {
						// A null content becomes an empty string before it is logged and put into
						// the message bundle.
						String errorMsg = content;
						if (errorMsg == null) {
							errorMsg = "";
						}
						MLLog.i("DOWNLAOD:Error", errorMsg);
						Message message = new Message();
						message.what = CODE_ERROR;
						message.getData().putString("error", errorMsg);
						if (mHandler != null) {
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void onSuccess(String filePath) {
						MLLog.i("DOWNLAOD", "onSuccess");
						setup(filePath);
					}

					@Override
					public void onFinish() {
						MLLog.i("DOWNLAOD:", "onFinish");
					}

					@Override
					public void onProgress(long loaded, long total) {
						// Percent is loaded over total scaled to 0–100 and truncated, e.g. 3,500
						// of 10,000 bytes gives 35. A zero total gives Infinity or NaN, which the
						// int cast turns into Integer.MAX_VALUE or 0.
						onDownloadSize((int)((float)loaded/total*100));
					}
				});
	}

	/**
	 * Posts the percent to mHandler, so the view update happens on the handler's thread rather
	 * than inside the download callback.
	 */
	public void onDownloadSize(int percent) {
		Message msg = new Message();
		msg.what = CODE_OK;
		msg.getData().putInt("percent", percent);
		mHandler.sendMessage(msg);
	}

}
