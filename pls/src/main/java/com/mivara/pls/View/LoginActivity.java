/*
 * Runs the login screen, either by phone and password or through WeChat, QQ or Sina Weibo
 * authorization via the UMeng share SDK, then stores the returned session and opens MainActivity.
 * A third-party account with no phone is sent to BindPhoneActivity instead. initView posts a
 * delayed message to the handler, which plays the entry animation; onRestart hides the same views
 * and plays it again. Social login is a chain: onClick sets loginPlatform and starts
 * authorization, loginAuthListener asks for the profile, profileAuthListener passes it to
 * handleAuthInfo and otherLogin, and the result lands in onSuccess. That chain reads loginPlatform
 * and the cached profile fields at each step.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.Login;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.util.InputValidator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own presenter: getPresenter returns this, so both login requests report back through
 * onSuccess, told apart by the string resource id passed as the request id.
 */
public class LoginActivity extends BaseActivity implements BaseContract.BasePresenter {


    @BindView(R.id.twoRl)
    RelativeLayout twoRl;
    @BindView(R.id.registTv)
    TextView registTv;
    @BindView(R.id.loginId)
    EditText loginId;
    @BindView(R.id.loginPwd)
    EditText loginPwd;
    private String account;
    private String password;
    private Login loginResult;
    @BindView(R.id.bottomLl)
    LinearLayout bottomLl;
    @BindView(R.id.wexinIv)
    ImageView wexinIv;
    UMShareAPI shareApi;
    /**
     * 1 for WeChat, 2 for QQ, 3 for Sina Weibo. It is set on click before authorization starts,
     * because profileAuthListener switches on it and it is sent to the server as a string.
     */
    int loginPlatform;//登录的平台
    @BindView(R.id.qqIv)
    ImageView qqIv;
    @BindView(R.id.sinaIv)
    ImageView sinaIv;
    /**
     * This field and the three below it are cached by handleAuthInfo so onSuccess can still
     * forward them to BindPhoneActivity after the login response arrives.
     */
    private String openId;//第三方登录openid
    private String sex;
    private String nickname;
    private String photo;
    private Login otherLoginResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // setEnterTransition exists only from API 21, hence the version check; passing null turns
        // the window's enter transition off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null); //禁用淡入淡出动画
        }
        shareApi = UMShareAPI.get(this);
        // Defers the entry animation about 100 ms by posting a runnable that sends message 1;
        // playEnterAnimation then runs on the main thread through the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },100);
    }

    @Override
    protected void initListener() {
        wexinIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        sinaIv.setOnClickListener(this);
    }


    /**
     * Makes the three hidden groups visible, then fades the rows up with staggered durations of
     * 700, 900 and 1100 ms, so the id row settles first and the send and bottom rows last.
     */
    private void playEnterAnimation() {
        twoRl.setVisibility(View.VISIBLE);
        registTv.setVisibility(View.VISIBLE);
        bottomLl.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInUp).duration(700).playOn(findViewById(R.id.idLl));
        YoYo.with(Techniques.FadeInUp).duration(900).playOn(findViewById(R.id.pwdLl));
        YoYo.with(Techniques.FadeInUp).duration(1100).playOn(findViewById(R.id.sendLl));
        YoYo.with(Techniques.FadeInUp).duration(1100).playOn(findViewById(R.id.bottomLl));
        // The register link fades in over 900 ms. Its listener sets it visible again when the fade
        // ends, and checks for null because the bound field may be cleared if the activity is
        // unbound before the animation finishes.
        YoYo.with(Techniques.FadeIn).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (registTv != null) {
                    registTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        }).duration(900).playOn(findViewById(R.id.registTv));
    }

    /**
     * Only message what == 1 triggers the animation; any other message is passed to the superclass
     * and otherwise ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                playEnterAnimation();
            }
        }
    };

    /**
     * Hides the animated groups before replaying the entry animation 100 ms later, so the fade
     * starts from hidden views instead of views that are already showing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        twoRl.setVisibility(View.INVISIBLE);
        registTv.setVisibility(View.INVISIBLE);
        bottomLl.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },100);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return this;
    }

    /**
     * Dispatches on the request id. A phone login always saves the session and opens MainActivity.
     * A third-party login checks the returned phone: if it is empty, the session is not saved, and
     * the platform, openid, profile, token (as PHPSESSID) and userid go to BindPhoneActivity
     * instead.
     */
    @Override
    public <T> void onSuccess(T data, int id) {
        super.onSuccess(data, id);
        switch (id) {
            case R.string.login:
                loginResult = (Login) data;
                saveSession(loginResult);
                showMessage("登录成功");
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.string.login_other:
                otherLoginResult = (Login) data; //三方登陆的信息
                if (TextUtils.isEmpty(otherLoginResult.phone)) {
                    showToast("请绑定手机号");
                    Intent mIntent = new Intent(this, BindPhoneActivity.class);
                    mIntent.putExtra("platform", loginPlatform + "");
                    mIntent.putExtra("openid", openId);
                    mIntent.putExtra("sex", sex);
                    mIntent.putExtra("nickname", nickname);
                    mIntent.putExtra("photo", photo);
                    mIntent.putExtra("PHPSESSID", otherLoginResult.token);
                    mIntent.putExtra("userid", otherLoginResult.userid);
                    startActivity(mIntent);
                } else {
                    saveSession(otherLoginResult);
                    showMessage("登录成功");
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
        }
    }


    /**
     * Copies fifteen fields of the login result into App's string store under the same key names.
     * MainActivity.onRestart treats an empty PHPSESSID as logged out.
     */
    private void saveSession(Login bean) {
        App.putString("PHPSESSID", bean.token);
        App.putString("userid", bean.userid);
        App.putString("username", bean.username);
        App.putString("nickname", bean.nickname);
        App.putString("photo", bean.photo);
        App.putString("sex", bean.sex);
        App.putString("email", bean.email);
        App.putString("grade", bean.grade);
        App.putString("school", bean.school);
        App.putString("target_college", bean.target_college);
        App.putString("phone", bean.phone);
        App.putString("areaid", bean.areaid);
        App.putString("area", bean.area);
        App.putString("areaid2", bean.areaid2);
        App.putString("area2", bean.area2);
    }


    /**
     * Sends the user to the launcher through a HOME intent in a new task rather than finishing
     * this activity.
     */
    @Override
    public void goHome() {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(mHomeIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registTv:
                startActivity(new Intent(this, RegisitActivity.class));
                break;
            case R.id.nextBtn:
                //验证输入
                account = loginId.getText().toString();
                password = loginPwd.getText().toString();
                String tip = InputValidator.checkPhone(account);
                if (!TextUtils.isEmpty(tip)) {
                    showToast("" + tip);
                    break;
                }
                tip = InputValidator.checkPassword(password);
                if (!TextUtils.isEmpty(tip)) {
                    showToast("" + tip);
                    break;
                }
                login(account, password);
                break;
            case R.id.privacyTv:
                showPrivacy();
                break;
            case R.id.forgotPwdTv:
                startActivity(new Intent(this, ForgotPwdActivity.class));
                break;
            // Each platform branch records loginPlatform first and starts OAuth only if the app is
            // installed; otherwise it shows a toast and nothing else happens.
            case R.id.wexinIv://微信
                loginPlatform = 1;
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, loginAuthListener);
                } else {
                    showToast("请先安装微信");
                }
                break;
            case R.id.qqIv://qq
                loginPlatform = 2;
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, loginAuthListener);
                } else {
                    showToast("请先安装QQ");
                }
                break;
            case R.id.sinaIv://sina
                loginPlatform = 3;
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, loginAuthListener);
                } else {
                    showToast("请先安装新浪微博");
                }
                break;
        }
    }


    //登录
    public void login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.Login");
        params.put("phone", phone);
        params.put("pwd", pwd);
        ApiClient.getInstance().login(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onResponse(Object o, int requestCode) {
                        LoginActivity.this.onSuccess(o, requestCode);
                    }
                }, this, R.string.login, false), params);
    }

    //解析用户信息
    UMAuthListener loginAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            showToast("授权成功");
            shareApi.getPlatformInfo(LoginActivity.this, share_media, profileAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast("取消授权");
        }
    };
    /**
     * Pulls openid, gender, screen name and avatar URL from the profile map. Sina Weibo supplies
     * its user id under the key "id" instead of "openid". A loginPlatform outside 1 to 3 matches
     * no case, so nothing is sent.
     */
    UMAuthListener profileAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            switch (loginPlatform) {
                case 1://微信
                    handleAuthInfo(map.get("openid"), map.get("gender"), map.get("screen_name"),
                            map.get("profile_image_url"));
                    break;
                case 2://qq
                    handleAuthInfo(map.get("openid"), map.get("gender"), map.get("screen_name"),
                            map.get("profile_image_url"));
                    break;
                case 3://新浪微博
                    handleAuthInfo(map.get("id"), map.get("gender"), map.get("screen_name"),
                            map.get("profile_image_url"));
                    break;
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast("获取信息失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    //其他平台的登陆
    public void otherLogin(String platform, String openid, String sex, String nickname, String photo) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.OtherLogin");
        params.put("platform", platform);
        params.put("openid", openid);
        params.put("sex", sex);
        params.put("nickname", nickname);
        params.put("photo", photo);
        ApiClient.getInstance().otherLogin(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onResponse(Object o, int requestCode) {
                        LoginActivity.this.onSuccess(o, requestCode);
                    }
                }, this, R.string.login_other), params);

    }

    /**
     * 自定义方法，平台获取的用户信息解析
     */
    public void handleAuthInfo(String openid, String sex, String nickname, String photo) {
        this.openId = openid;
        this.sex = sex;
        this.nickname = nickname;
        this.photo = photo;
        otherLogin(loginPlatform + "", openid, sex, nickname, photo);
    }


    /**
     * The SDK's authorization result returns through this activity result; forwarding it to
     * shareApi is what lets the UMAuthListener callbacks fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
