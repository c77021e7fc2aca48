/*
 * Builds a multipart form POST and sends it on a background thread, then posts the outcome to the
 * activity's UI thread. After construction, callers add headers, text fields and files to the
 * single shared request and entity, then call requestSubmit; run attaches the entity only at send
 * time. Callback code 0 carries 1 and the body on HTTP 200, 0 and the status code on any other
 * status, or 0 and the exception message on failure. A failure after formCancel aborts the request
 * is not reported.
 */
package com.LansaLix.plugins.MLNet;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.HttpMultipartMode;
import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.MultipartEntity;
import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.content.InputStreamBody;
import com.LansaLix.utils.MLLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class MYFormSubmit implements MLPlugin,Runnable {
	MLinkBaseActivity mlctx;
	private HttpPost post ;
	DefaultHttpClient mClient;
	MultipartEntity me;
	public MYFormSubmit(String url,MLinkBaseActivity ctx)
	{
		mlctx=ctx;
		post= new HttpPost(url);
		mClient=new DefaultHttpClient();

		me = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		post.addHeader("charset", "UTF-8");
	}

	public void setSSL(boolean enssl)
	{
	}

	public void formSetHead(String name,String value){
		post.addHeader(name,value);
	}
	public void formSetValue(String name,String value){
		me.addPart(name,value);
	}
	public void formSetFile(String name,String value){

		// File values are paths relative to workPath. A missing file is only logged and its part
		// is skipped, so the submit still goes ahead without it.
		File fi=new File(mlctx.workPath+"/"+value);
		InputStream is;
		try {
			is = new FileInputStream(fi);
			// The stream is left open here and is read later, when run writes the entity.
			me.addPart(name,new InputStreamBody(is, "application/octet-stream", fi.getName()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void formSetTimeout(int timeOut){

		// Timeouts are given in seconds; 0 and any negative value both end up as 60000 ms.
		// Example: 20 gives 20000 ms for both connect and socket read.
		if(timeOut==0)timeOut=60;

		mClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				timeOut>0?timeOut*1000:60000);
		mClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				timeOut>0?timeOut*1000:60000);

	}
	public void requestSubmit(int reqTimeout){
		formSetTimeout(reqTimeout);
		// Every call starts a new thread, and each thread runs the same post and entity.
		new Thread(this).start();
	}

	
	@Override
	public int hashcode() {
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
	
	@Override
	public void run() {
		try{

			post.setEntity(me);
			final HttpResponse resp=mClient.execute(post);
			// Only exactly 200 counts as success; any other status, including other 2xx codes,
			// takes the else branch.
			if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				final String strResult =EntityUtils.toString(resp.getEntity());
				MLLog.i("uploadok"+strResult);
				mlctx.runOnUiThread(new Runnable() {	
					@Override
					public void run() {
						mlctx.callback(MYFormSubmit.this, 0, 1, strResult);
					}
				});
			}
			else
			{
				mlctx.runOnUiThread(new Runnable() {	
					@Override
					public void run() {
						mlctx.callback(MYFormSubmit.this, 0, 0,resp.getStatusLine().getStatusCode() );
					}
				});
			}
		}catch(Exception e){
			MLLog.i("upload Error:"+e.getMessage());
			e.printStackTrace();
			// An abort from formCancel makes execute throw; the isAborted check keeps that
			// cancellation from being reported as an error.
			if (!post.isAborted())
				mlctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mlctx.callback(MYFormSubmit.this, 0, 0, e.getMessage());
					}
				});
		}

	}

	public void formCancel()
	{
		post.abort();
	}

}
