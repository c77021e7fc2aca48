/*
 * Reads manifest.json through BaseUtils.readFile, passing workPath, or null for
 * loadInternalManifest. It maps the build flag, the platform list and the upgrade setting into a
 * ManifestModel. getManifest also writes some Config fields directly, and setManifest then copies
 * the model's fields into Config.
 */
package com.LansaLix.base;

import android.content.Context;

import com.LansaLix.utils.BaseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainfestTools {   // 主表加载的时候，了解一些系统信息
	
	public ManifestModel loadInternalManifest(Context ctx){
		 return getManifest(null, ctx);
	}
	
	public ManifestModel getManifest(String workPath,Context ctx){
		String json = BaseUtils.readFile(Config.DEBUG_CONFIG_PATH,workPath,ctx);
		ManifestModel mManifest = new ManifestModel();
		try {
			JSONObject mJObject = new JSONObject(json);
			String sDebug = mJObject.getString("makeflg");
			// "D" means debug, "R" means release with encryption and integrity checks and no
			// debugging, and "E" means Eclipse debugging. Any other value leaves the defaults,
			// which are false.
			if ("D".equals(sDebug)) {
				mManifest.EN_RELEASE = false;
				Config.EN_DEBUG_ECLIPSE = false;
			} else if ("R".equals(sDebug)) {
				mManifest.EN_RELEASE = true;
				mManifest.EN_SUPPORT_CRYPT = true;
				Config.EN_SUPPORT_INTEGRITY = true;
				Config.EN_DEBUG = false;
				Config.EN_DEBUG_ECLIPSE = false;
			} else if ("E".equals(sDebug)) {
				mManifest.EN_RELEASE = false;
				Config.EN_DEBUG_ECLIPSE = true;
			}
			JSONArray mJarray = mJObject.getJSONArray("platforms");
			int platformCount = mJarray.length();
			for (int i = 0; i < platformCount; i++) {
				if ("androidPad".equals(mJarray.get(i))) {
					mManifest.EN_SUPPORT_PAD = true;
					break;
				}
			}

			// Eclipse debugging always turns hot upgrade on; otherwise the manifest's dynUpgrade
			// value decides.
			if(Config.EN_DEBUG_ECLIPSE){
				mManifest.EN_UPGRADE = true;
			}else{
				mManifest.EN_UPGRADE = mJObject.getBoolean("dynUpgrade");
			}

		} catch (JSONException e) {
			// On any parse error hot upgrade is turned on. Fields and Config values already set
			// before the error are kept; for example, if "platforms" is missing, the makeflg
			// settings still apply.
			e.printStackTrace();
			mManifest.EN_UPGRADE = true;
		}
		return mManifest;
	}
	
	/**
	 * Copies only six fields. EN_SUPPORT_INTEGRITY and EN_DEBUG_ECLIPSE are written directly in
	 * getManifest instead, and a null model changes nothing.
	 */
	public void setManifest(ManifestModel mManifest){
		if(mManifest!=null){
			Config.EN_SUPPORT_PAD= mManifest.EN_SUPPORT_PAD;
			Config.EN_DEBUG = mManifest.EN_DEBUG;//debug
			Config.EN_DEBUG_NET= mManifest.EN_DEBUG_NET;//网络debug，远程日志输出
			Config.EN_RELEASE = mManifest.EN_RELEASE;//是否以镜像方式运行，false 只加载Workpath目录内容
			Config.EN_UPGRADE = mManifest.EN_UPGRADE;//是否热更新，false 只加载镜像内容
			Config.EN_SUPPORT_CRYPT = mManifest.EN_SUPPORT_CRYPT;
			

		}
	}

}
