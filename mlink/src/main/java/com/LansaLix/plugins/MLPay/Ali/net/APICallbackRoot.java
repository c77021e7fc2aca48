/*
 * Contract for request outcomes. HttpClient.sendRequest calls onFailure directly, passing a null
 * dialog, when the device has no usable network.
 */
package com.LansaLix.plugins.MLPay.Ali.net;

import android.app.ProgressDialog;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class APICallbackRoot
{
	// 开始向服务端发送消息时调用
	public abstract void onstart(ProgressDialog mProgressDialog);
	
	// 当向服务端发送消息成功时调用
	public abstract void onSucess(JSONObject response, ProgressDialog mProgressDialog, Bundle data);
	
	// 当向服务端发送消息失败时调用
	public abstract void onFailure(String errmsg, ProgressDialog mProgressDialog, Bundle data);
	
}
