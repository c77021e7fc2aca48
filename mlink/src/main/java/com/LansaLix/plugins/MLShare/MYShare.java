package com.LansaLix.plugins.MLShare;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.jsonUtils.JSONObject;

import java.io.File;
import java.util.HashMap;

public class MYShare {

	private static final int MSG_AUTH_COMPLETE = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_SMSSDK_CALLBACK = 4;

	public static void showShare(String Notification_name, String title, String titleUrl, String titleTxt,
			String localImagePath, String weixinUrl, String qqQzenComment, String qqQzenWebSiteName,
			String qqQzenWebSiteUrl, final MLinkBaseActivity ctx) {
		ShareSDK.initSDK(ctx);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// text是分享文本
		oks.setText(titleTxt);
		oks.setTitle(title);
		oks.setUrl(titleUrl);
		oks.setTitleUrl(titleUrl);
		// 分享图片
		oks.setImagePath(getPath(localImagePath));

		// 分享界面
		oks.show(ctx);

	}

	private static String getPath(String mFilePath) {

		String mFilePathResult;

		if (mFilePath.startsWith("/res/image/") || mFilePath.startsWith("res/image/")) {
			// 系统图片，位于工作目录下

			File file;
			if (mFilePath.startsWith("/")) {
				file = new File(BaseActivityCore.getInstance().workPath + mFilePath);
			} else {
				file = new File(BaseActivityCore.getInstance().workPath + "/" + mFilePath);
			}
			if (file.exists() && file.length() > 1) {

				mFilePathResult = file.getAbsolutePath();
			} else {
				mFilePathResult = "";
			}

		} else {
			File file = new File(mFilePath);
			if (file.exists() && file.length() > 1) {
				mFilePathResult = mFilePath;
			} else {
				mFilePathResult = "";
			}
		}
		return mFilePathResult;

	}

	public static void authorizeWechat(MLinkBaseActivity ctx) {
		ShareSDK.initSDK(ctx);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(wechat, ctx);
	}

	public static void authorizeWeibo(MLinkBaseActivity ctx) {
		ShareSDK.initSDK(ctx);
	}

	public static void authorizeQzone(MLinkBaseActivity ctx) {
		ShareSDK.initSDK(ctx);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		authorize(qzone, ctx);
	}

	public static void authorizeQQ(MLinkBaseActivity ctx) {
		ShareSDK.initSDK(ctx);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq, ctx);
	}

	// 授权并获取用户信息，结果通过 MLShare 回调返回
	private static void authorize(Platform plat, final MLinkBaseActivity ctx) {
		if (plat != null) {
			plat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, final Throwable t) {
					if (action == Platform.ACTION_USER_INFOR) {
						System.out.println("授权失败！" + t.getMessage());
					}
					t.printStackTrace();
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ctx, "授权失败", Toast.LENGTH_SHORT).show();
							ctx.callbackStatic("MLShare", 3, String.valueOf(t.getMessage()));
						}
					});
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					if (action == Platform.ACTION_USER_INFOR && platform != null) {
						String gender = platform.getDb().getUserGender();
						String userICon = platform.getDb().getUserIcon();
						String userName = platform.getDb().getUserName();
						String userID = platform.getDb().getUserId();
						JSONObject userInfo = new JSONObject();
						userInfo.put("userID", userID);
						userInfo.put("userName", userName);
						userInfo.put("userICon", userICon);
						userInfo.put("gender", gender);
						final String result = userInfo.toJSONString();
						ctx.runOnUiThread(new Runnable() {
							public void run() {
								BaseActivityCore.getInstance().callbackStatic("MLShare", 1, result);
							}
						});
					}
				}

				@Override
				public void onCancel(Platform platform, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						System.out.println("MSG_AUTH_CANCEL");
						ctx.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ctx, "取消授权", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
			plat.SSOSetting(true);
			plat.showUser(null);
		}
	}

}
