/*
 * Downloads mUrl into a file under the activity's workPath using the async client. It uses GET
 * when the request message is null or empty and POST with that message otherwise. Progress goes to
 * callback code 1 as a whole percentage, and completion goes to code 0 with a success flag and a
 * message. On the GET path, completion is reported through the stored activity; POST completion
 * and all progress are reported through the BaseActivityCore singleton. mUrl is passed twice to
 * get/post and is also the key given to cancelRequests in loadFileCancel.
 */
package com.LansaLix.plugins.MLNet;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLNet.iNet.async.AsyncHttpClient;
import com.LansaLix.plugins.MLNet.iNet.async.RequestParams;
import com.LansaLix.plugins.MLNet.iNet.implRespHandler.FileDownloadMessageHandler;
import com.LansaLix.utils.MLLog;

import java.io.File;

public class MYDownLoadFile implements MLPlugin {
	int mConnTimeout;
	int mReadTimeout;
	AsyncHttpClient mClient = new AsyncHttpClient();
	String mUrl;
	MLinkBaseActivity mlctx;
	public MYDownLoadFile(String url,MLinkBaseActivity ctx)
	{
		mlctx=ctx;
		mUrl=url;
	}	
	public void loadFileRequest(String filePath, String request_msg, int timeOut){

		// Only zero is replaced by the default of 15; negative values are passed to the client
		// unchanged.
		if(timeOut==0)timeOut=15;
		mClient.setTimeOut(timeOut);
		File file=new File(mlctx.workPath+"/"+filePath);
		MLLog.i(file.getAbsolutePath());
		// The file name is the last path segment: "docs/a/report.pdf" gives "report.pdf", and a
		// path with no slash is used whole.
		String[] t=filePath.split("/");
		String name=t[t.length-1];

		// Only the parent directories are created, here "docs/a" under workPath; creating the file
		// itself is left to the handler.
		if(filePath.contains("/"))
		{
			String fpath=filePath.substring(0, filePath.lastIndexOf('/'));
			File ff=new File(mlctx.workPath+"/"+fpath);
			ff.mkdirs();
		}


		if(request_msg==null||"".equals(request_msg)){
			final RequestParams params=new RequestParams();
			mClient.get(mUrl, mUrl, params,new FileDownloadMessageHandler(name, file){
				@Override
				public void onStart() {
					MLLog.i("DOWNLAOD:", "onStart");
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onProgress(long progress, long size) {
					// Percentage is progress over size times 100, truncated: 512 of 2048 bytes
					// gives 25.
					BaseActivityCore.getInstance().callback(MYDownLoadFile.this, 1, (int)((float)progress/(float)size*100));
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {

					if (t != null) {
						MLLog.i("DOWNLAOD:", "onFailure:" + t.getMessage());
					}

					// On the GET path a null message becomes "" before the callback, so the caller
					// always receives a string.
					if (strMsg == null) {
						strMsg = "";
					}

					mlctx.callback(MYDownLoadFile.this, 0, false, strMsg);
				}
				@Override
				public void onSuccess(String result) {
					MLLog.i("DOWNLAOD:", "onSuccess" + result);
					MLLog.i("DOWNLAOD", "onSuccess");

					mlctx.callback(MYDownLoadFile.this, 0, true, result);


				}
			});




		}
		else{

			// The non-empty message becomes the request parameters for a POST to the same URL.
			final RequestParams params=new RequestParams(request_msg);
			mClient.post(mUrl, mUrl, params,new FileDownloadMessageHandler(name, file){
				@Override
				public void onStart() {
					MLLog.i("DOWNLAOD:", "onStart");
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onProgress(long progress, long size) {
					BaseActivityCore.getInstance().callback(MYDownLoadFile.this, 1, (int)((float)progress/(float)size*100));

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {

					if (t != null) {
						MLLog.i("DOWNLAOD:", "onFailure:" + t.getMessage());
					}

					BaseActivityCore.getInstance().callback(MYDownLoadFile.this, 0, false, strMsg);



				}
				@Override
				public void onSuccess(String result) {
					MLLog.i("DOWNLAOD:", "onSuccess" + result);

					MLLog.i("DOWNLAOD", "onSuccess");
					BaseActivityCore.getInstance().callback(MYDownLoadFile.this, 0, true, result);
				}
			});
		}
	}
	public void loadFileSetHead(String name,String value){
		mClient.addHeader(name, value);
	}

	public void loadFileCancel(){
		mClient.cancelRequests(mUrl, true);
	}
	@Override
	public int hashcode() {
		// MLPlugin's lowercase hashcode delegates to the identity hashCode, because the class does
		// not override hashCode.
		return this.hashCode();
	}
	@Override
	public void onPluginStart() {
	}

	@Override
	public void onPluginResume() {	
	}

	@Override
	public void onPluginPause() {
	}

	@Override
	public void onPluginDestroy() {	
	}

	@Override
	public void onPluginCreate() {
	}
}
