/*
 * Handles two buttons. getCodeTv validates the number and asks for an SMS code with action "bind".
 * nextBtn validates both the number and the code, then sends User.ModifyPhone. The "flag" extra
 * splits the flow: without it, the session values from the extras are stored before the request,
 * the profile values are stored after it succeeds, and MainActivity is opened. The phone field
 * carries the submitted number from the click to onBound.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号：短信验证码校验后提交手机号（User.ModifyPhone）。
 * 三方登录没有手机号时从 LoginActivity 进入（extras 为三方信息和 PHPSESSID、userid），绑定后进入首页；
 * 从账号安全进入时（flag 为 true）只更换已登录账号的手机号。
 */
public class BindPhoneActivity extends BaseActivity2 {

    private EditText phoneEt;
    private EditText codeEt;
    /**
     * Set when nextBtn is clicked and read in onBound after the server replies, so the saved
     * number is the one that was submitted even if the field is edited meanwhile.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData() {
        setTitleText("绑定手机号");
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        codeEt = (EditText) findViewById(R.id.codeEt);
    }

    @Override
    public void onClick(View v) {
        String tip;
        switch (v.getId()) {
            case R.id.getCodeTv:
                // The validator returns an empty or null tip when the input is valid;
                // TextUtils.isEmpty treats both the same, and any other text is shown and stops
                // the action.
                tip = InputValidator.checkPhone(phoneEt.getText().toString());
                if (!TextUtils.isEmpty(tip)) {
                    showToast("" + tip);
                    return;
                }
                sendCheckCode(phoneEt.getText().toString());
                break;
            case R.id.nextBtn:
                phone = phoneEt.getText().toString();
                String code = codeEt.getText().toString();
                tip = InputValidator.checkPhone(phone);
                if (!TextUtils.isEmpty(tip)) {
                    showToast("" + tip);
                    return;
                }
                // The phone is checked before the code, so only the first failing message appears.
                tip = InputValidator.checkVerifyCode(code);
                if (!TextUtils.isEmpty(tip)) {
                    showToast("" + tip);
                    return;
                }
                bindPhone(phone, code);
                break;
        }
    }

    private void sendCheckCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "SMS.CheckCode");
        params.put("phone", phone);
        params.put("action", "bind");
        // The listener handles only a successful reply, and it shows just a toast.
        ApiClient.getInstance().requestCheckCode(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                showToast("验证码发送成功");
            }
        }, context, 0), params);
    }

    private void bindPhone(String phone, String code) {
        // The extra defaults to false when absent, so a launch without "flag" takes the
        // third-party login path.
        if (!getIntent().getBooleanExtra("flag", false)) {
            // 三方登录：以其返回的会话提交
            App.putString("PHPSESSID", getIntent().getStringExtra("PHPSESSID"));
            App.putString("userid", getIntent().getStringExtra("userid"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyPhone");
        params.put("phone", phone);
        params.put("checkCode", code);
        ApiClient.getInstance().modify(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                onBound();
            }
        }, context, 0), params);
    }

    private void onBound() {
        // Stored on both paths, whether the user came from third-party login or from account
        // security.
        App.putString("phone", phone);
        showToast("绑定成功");
        if (!getIntent().getBooleanExtra("flag", false)) {
            // An extra that is missing gives null, and SharedPreferences treats putString with
            // null as removing the key.
            App.putString("nickname", getIntent().getStringExtra("nickname"));
            App.putString("photo", getIntent().getStringExtra("photo"));
            App.putString("sex", getIntent().getStringExtra("sex"));
            startActivity(new Intent(this, MainActivity.class));
        }
        // With flag set, this returns to the calling screen; otherwise MainActivity has already
        // been started on top of it.
        finish();
    }
}
