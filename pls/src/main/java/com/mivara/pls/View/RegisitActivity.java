/*
 * Registration screen that collects a phone number, password and SMS code and submits them to the
 * server. Requesting a code validates the phone, posts SMS.CheckCode with action register, and on
 * success starts a countdown on the get-code button. The register button validates all three
 * inputs before posting User.Register and leaves the screen on success. Both replies come back
 * through onResult, keyed by the string resource id given to each ApiRequest. A Handler message
 * replays the staggered entrance animation on first show and after every restart.
 */
package com.mivara.pls.View;

import android.content.Intent;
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

public class RegisitActivity extends BaseActivity implements BaseContract.BasePresenter {
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.centerRl)
    RelativeLayout centerRl;

    /**
     * Overwritten from the inputs on each click, so they hold the last submitted values, not the
     * live text.
     */
    private String phone;
    private String password;
    private String code;

    private CheckCode checkCodeResult;
    @BindView(R.id.bwcTv)
    TextView bwcTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_regisit;
    }

    @Override
    protected void initData() {
        // Routed through message 1 so the same handleMessage path plays the entrance animation
        // here and in onRestart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 100);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected BaseContract.BasePresenter createCallback() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTv:
                phone = phoneEt.getText().toString();
                // A non-empty tip from InputValidator means invalid input; it is shown and no
                // request is sent.
                String tip = InputValidator.validatePhone(phone);
                if (!TextUtils.isEmpty(tip)) {
                    showToast(tip + "");
                } else {
                    requestCheckCode(phone);
                }
                break;
            case R.id.nextBtn:
                phone = phoneEt.getText().toString();
                password = pwdEt.getText().toString();
                code = codeEt.getText().toString();
                // Checks run phone, password, code in that order and return at the first failing
                // one, so the user sees one message at a time; register is reached only when all
                // three tips are empty.
                String tip_regist = InputValidator.validatePhone(phone);
                if (!TextUtils.isEmpty(tip_regist)) {
                    showToast(tip_regist + "");
                    return;
                }
                tip_regist = InputValidator.validatePassword(password);
                if (!TextUtils.isEmpty(tip_regist)) {
                    showToast(tip_regist + "");
                    return;
                }
                tip_regist = InputValidator.validateCode(code);
                if (!TextUtils.isEmpty(tip_regist)) {
                    showToast(tip_regist + "");
                    return;
                }

                register(phone, password, code);


                break;

            case R.id.loginTv:
            case R.id.backIv:
                goBack();
                break;

            case R.id.privacyTv:
                showPrivacy();
                break;

            case R.id.bwcTv:
                String url = "http://www.app-site.example/terms-of-service";
                startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("isNeedWebTitle", true));
                break;
        }
    }

    /**
     * The reply goes to onResult under R.string.regist_regist, where success shows a toast and
     * leaves the screen.
     */
    public void register(String phone, String pwd, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.Register");
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("checkCode", code);

        ApiClient.getInstance().post(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object object, int successCode) {
                RegisitActivity.this.onResult(object, successCode);
            }
        }, context, R.string.regist_regist), params);
    }

    /**
     * Sends action register with the phone; the reply reaches onResult under
     * R.string.regist_getcode, which starts the resend countdown on getCodeTv.
     */
    public void requestCheckCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "SMS.CheckCode");
        params.put("phone", phone);
        params.put("action", "register");
        ApiClient.getInstance().getCheckCode(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object object, int successCode) {
                RegisitActivity.this.onResult(object, successCode);
            }
        }, context, R.string.regist_getcode), params);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public <T> void onResult(T data, int id) {
        super.onResult(data, id);
        switch (id) {
            case R.string.regist_getcode:
                checkCodeResult = (CheckCode) data;
                showToast("验证码发送成功");
                // The countdown starts only in this reply branch, not when the button is tapped.
                startCountdown(getCodeTv, codeCountdown);
                break;
            case R.string.regist_regist:
                showToast("注册成功");
                goBack();
                break;
        }
    }

    /**
     * Field initializers run during construction, so this handler exists before initData or
     * onRestart post to it; created without a Looper argument on the activity's thread, it
     * dispatches there, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                playEntranceAnimations();
            }
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
        // Hiding the form first lets playEntranceAnimations reveal it again, so returning to the
        // screen replays the same entrance as the first launch.
        centerRl.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 100);
    }


    private void playEntranceAnimations() {
        YoYo.AnimationComposer animationComposer;

        // Made visible before the animations start so the animated rows inside it can be seen.
        centerRl.setVisibility(View.VISIBLE);

        animationComposer = YoYo.with(Techniques.Pulse).delay(700);
        animationComposer.playOn(findViewById(R.id.backIv));

        // Durations grow 700, 900, 1000 and 1100 ms from the phone row down to the send row, so
        // the rows slide in from the right one after another; the back icon's pulse waits 700 ms
        // and the bottom area fades in over 1100 ms.
        animationComposer = YoYo.with(Techniques.FadeInRight).duration(500 + 200);
        animationComposer.playOn(findViewById(R.id.idLl));

        animationComposer = YoYo.with(Techniques.FadeInRight).duration(700 + 200);
        animationComposer.playOn(findViewById(R.id.pwdLl));

        animationComposer = YoYo.with(Techniques.FadeInRight).duration(800 + 200);
        animationComposer.playOn(findViewById(R.id.codeLl));

        animationComposer = YoYo.with(Techniques.FadeInRight).duration(900 + 200);
        animationComposer.playOn(findViewById(R.id.sendLl));

        animationComposer = YoYo.with(Techniques.FadeIn).duration(900 + 200);
        animationComposer.playOn(findViewById(R.id.bottomLl));

    }


}
