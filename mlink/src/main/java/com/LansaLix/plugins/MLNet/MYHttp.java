/*
 * Sends one HTTP request to a URL that can be changed later, through the async client, and reports
 * the response string to the BaseActivityCore singleton. The callback uses code 0 with a success
 * flag. A non-empty request message selects POST with that message as parameters; null or empty
 * selects GET. When the shared Config.EN_SUPPORT_SSL flag is on, each httpRequest first installs a
 * socket factory whose trust store holds only the certificate read from the client.cer asset.
 * setSSL writes that static flag, so it affects every instance.
 */
package com.LansaLix.plugins.MLNet;

import android.content.res.AssetManager;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.Config;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLNet.iNet.async.AsyncHttpClient;
import com.LansaLix.plugins.MLNet.iNet.async.RequestParams;
import com.LansaLix.plugins.MLNet.iNet.implRespHandler.StringMessageHandler;
import com.LansaLix.utils.MLLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MYHttp implements MLPlugin{
	int mConnTimeout;
	int mReadTimeout;
	String mUrl;
	AsyncHttpClient mClient;
	/**
	 * Asset manager taken from the constructor's activity; it is used only to read the certificate
	 * in enHttpsRequest.
	 */
	AssetManager am;
	public MYHttp(String url, MLinkBaseActivity ctx)
	{
		mUrl =url;
		am=ctx.getAssets();
		mClient = new AsyncHttpClient();

	}
	public void httpRequest(String requestMsg, int timeOut){
		// Only zero is replaced, by 15, matching the download plugin's default.
		if(timeOut==0)
			timeOut=15;
		mClient.setTimeOut(timeOut);
		if(Config.EN_SUPPORT_SSL)
			enHttpsRequest();
		final RequestParams rp=new RequestParams(requestMsg);
		if(requestMsg!=null&&!"".equals(requestMsg)){
			mClient.post(mUrl,mUrl,rp, new StringMessageHandler(){
				@Override
				public void onSuccess(String resp) {
					MLLog.d("HTTP Post->onSuccess", resp);
					BaseActivityCore.getInstance().callback(MYHttp.this, 0, true, resp);
				}

				@Override
				public void onFailure(String error) {
					// A null error becomes "" so the callback always receives a string.
					if (error == null) {
						error = "";
					}
					BaseActivityCore.getInstance().callback(MYHttp.this, 0, false, error);
					
				}

				@Override
				public void onFinish() {		
				}
			});
		}
		else
		{
			mClient.get(mUrl,mUrl,new StringMessageHandler(){
				@Override
				public void onSuccess(String resp) {
					MLLog.d("HTTP Get->onSuccess", resp);
					BaseActivityCore.getInstance().callback(MYHttp.this, 0, true, resp);
				}

				@Override
				public void onFailure(String error) {
					if (error == null) {
						error = "";
					}
					BaseActivityCore.getInstance().callback(MYHttp.this, 0, false, error);
				}

				@Override
				public void onFinish() {			
				}
			});
		}
	}
	public void setSSL(boolean enSSL){
		Config.EN_SUPPORT_SSL=enSSL;
	}
	/**
	 * Builds an empty PKCS12 store, adds the one X.509 certificate as the only trusted entry, and
	 * uses browser-compatible hostname checks. If any step throws, the exception is printed and
	 * setSSLSocketFactory is never reached, so this call leaves the client unchanged.
	 */
	public void enHttpsRequest()
	{
		InputStream ins = null;
		try {
			ins = am.open("client.cer");
			CertificateFactory cerFactory=CertificateFactory.getInstance("X.509");
			Certificate cer=cerFactory.generateCertificate(ins);
			// Asks for the "BC" provider by name; if it is not available, NoSuchProviderException
			// lands in its catch below.
			KeyStore keyStore=KeyStore.getInstance("PKCS12","BC");
			// load(null, null) initialises an empty store, which setCertificateEntry needs or it
			// throws KeyStoreException.
			keyStore.load(null,null);
			keyStore.setCertificateEntry("trust",cer);
			SSLSocketFactory socketFactory=new SSLSocketFactory(keyStore);
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			mClient.setSSLSocketFactory(socketFactory);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}finally{
			try {
				// the asset may have failed to open
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * httpCancel uses the current mUrl as its key, so a cancel after changing the URL targets the
	 * new value.
	 */
	public void httpSetURL(String url) {
		mUrl = url;
	}

	public void httpSetHead(String HeadName,String headValue) {
		mClient.addHeader(HeadName, headValue);
	}
		
	public void httpCancel(){
		mClient.cancelRequests(mUrl, true);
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
}
