/*
 * Password reset screen: the user enters a phone number, a new password and a verification code.
 * The get-code button validates the phone and requests an SMS code with action "forget". The next
 * button validates all three fields and sends User.ForgetPwd. Both responses come back through
 * onResult, which switches on the resource id attached to each request. Each time the screen is
 * shown, in initData and again in onRestart, the centre panel's entrance animations are started
 * 100 ms later through handler message 1.
 */
package com.mivara.pls.View;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivara.pls.R;
import com.mivara.pls.bean.CheckCode;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdActivity extends BaseActivity {
    /**
     * Overwritten from the EditTexts on every relevant click, so they always hold the text as it
     * was when the button was pressed.
     */
    private String phone, pwd, code;
    /**
     * Holds the parsed response of the SMS code request.
     */
    private CheckCode checkCode;
    /**
     * Only message 1 triggers the animations; any other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                playEntranceAnimations();
        }
    };
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.centerRl)
    RelativeLayout centerRl;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initData() {
        // Posts a runnable that sends message 1 after 100 ms, so the animations start on the main
        // thread shortly after setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 100);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                closePage();
                break;
            case R.id.getCodeTv:
                phone = phoneEt.getText().toString();
                String phoneTip = InputValidator.checkPhone(phone);
                // The validators return empty text when the input is acceptable and a message
                // otherwise; any message is shown and the click stops there.
                if (!TextUtils.isEmpty(phoneTip)) {
                    showToast(""+phoneTip);
                    return;
                }
                sendCheckCode(phone);
                break;
            case R.id.nextBtn:
                phone = phoneEt.getText().toString();
                pwd = pwdEt.getText().toString();
                code = codeEt.getText().toString();
                // Checks run in the order phone, password, code; only the first failing message is
                // shown and the request is not sent.
                String phoneTips = InputValidator.checkPhone(phone);
                if (!TextUtils.isEmpty(phoneTips)) {
                    showToast(""+phoneTips);
                    return;
                }
                String pwdTips = InputValidator.checkPwd(pwd);
                if (!TextUtils.isEmpty(pwdTips)) {
                    showToast(""+pwdTips);
                    return;
                }
                String codeTips = InputValidator.checkVerifyCode(code);
                if (!TextUtils.isEmpty(codeTips)) {
                    showToast(""+codeTips);
                    return;
                }
                forgotPassword(phone, pwd, code);
                break;
        }
    }

    @Override
    public <T> void onResult(T data, int resourceId) {
        super.onResult(data, resourceId);
        switch (resourceId) {
            case R.string.fogotpwd_getcode:
                // onResult casts data to CheckCode here, so the code request's response must parse
                // into that type.
                checkCode = (CheckCode) data;
                showToast("验证码发送成功");
                // Updates the get-code button only after the server confirms the code was sent,
                // not when the button is tapped.
                updateCodeButton(getCodeTv, codeButtonState);
                break;
            case R.string.fogotpwd_next:
                showToast("绑定成功");
                // On success the page closes.
                closePage();
                break;
        }
    }

    public void sendCheckCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "SMS.CheckCode");
        params.put("phone", phone);
        params.put("action", "forget");
        // Uses requestCheckCode rather than simpleRequest; the fogotpwd_getcode resource id routes
        // the response to the first branch of onResult.
        ApiClient.getInstance().requestCheckCode(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                ForgotPwdActivity.this.onResult(data, id);
            }
        }, context, R.string.fogotpwd_getcode), params);
    }

    public void forgotPassword(String phone, String pwd, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ForgetPwd");
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("checkCode", code);
        // The fogotpwd_next resource id routes the response to the branch that closes the page.
        ApiClient.getInstance().simpleRequest(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                ForgotPwdActivity.this.onResult(data, id);
            }
        }, context, R.string.fogotpwd_next), params);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides the centre panel so that playEntranceAnimations, which makes it visible again,
        // replays the entrance when the user returns.
        centerRl.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 100);
    }

    /**
     * The back icon pulses after a 700 ms delay, while the four rows fade in from the right with
     * durations of 700, 900, 1000 and 1100 ms, so each lower row settles a little later than the
     * one above.
     */
    private void playEntranceAnimations() {

        centerRl.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Pulse)
                .delay(700L)
                .playOn(findViewById(R.id.backIv));

        YoYo.with(Techniques.FadeInRight)
                .duration(700L)
                .playOn(findViewById(R.id.idLl));
        YoYo.with(Techniques.FadeInRight)
                .duration(900L)
                .playOn(findViewById(R.id.pwdLl));
        YoYo.with(Techniques.FadeInRight)
                .duration(1000L)
                .playOn(findViewById(R.id.codeLl));
        YoYo.with(Techniques.FadeInRight)
                .duration(1100L)
                .playOn(findViewById(R.id.sendLl));
    }
}
