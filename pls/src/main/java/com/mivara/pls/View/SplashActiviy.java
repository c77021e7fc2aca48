/*
 * Runs the launch screen. It waits through a short countdown, may show an ad poster with its own
 * skippable countdown, and then opens MainActivity when the stored PHPSESSID preference is
 * non-empty, or LoginActivity otherwise. onStart calls checkSessionAndLoad, which always starts
 * the login countdown and, only when a session exists, requests the ad list. A non-empty list
 * cancels that countdown and loads the first poster. Both countdowns are Runnables that repost
 * themselves on the shared handler once a second, and each ends in navigateToNext and finish.
 */
package com.mivara.pls.View;

import android.support.v4.util.Pair;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.blankj.utilcode.utils.LogUtils;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.bean.AdBean;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActiviy extends BaseActivity {

    @BindView(R.id.oneLl)
    LinearLayout oneLl;
    @BindView(R.id.logoIv)
    ImageView logoIv;
    @BindView(R.id.adRl)
    RelativeLayout adRl;
    @BindView(R.id.adIv)
    ImageView adIv;
    @BindView(R.id.mTextView)
    TextView mTextView;
    /**
     * Replaced entirely by whatever onDataLoaded receives; only the first entry is ever read.
     */
    private List<AdBean> adList = new ArrayList<>();

    /**
     * Link of the first ad; when it is empty or null, tapping the ad does not open the web page.
     */
    private String adLink;
    /**
     * loginCountdownRunnable decrements this once per second and never resets it, so a restarted
     * countdown resumes from what is left. Starting from 3, navigation fires on the fourth run,
     * about four seconds after the countdown starts.
     */
    private int loginCountdown = 3;
    /**
     * Starting at 4, the skip label reads 4, 3, 2, 1, 0, and navigation happens on the fifth tick,
     * about five seconds after the poster appears.
     */
    private int adCountdown = 4;
    public static final int REQUEST_PERMISSION_CODE = 1000;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    oneLl.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 21)
                        startLoginWithTransition();
                    else
                        startActivity(new Intent(SplashActiviy.this, LoginActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(SplashActiviy.this, MainActivity.class));
                    finishActivity();
                    break;
                // adCountdownRunnable sends message 4 after each decrement, so the label shows the
                // new count. The null check matters because the binding's unbind sets mTextView to
                // null.
                case 4:
                    if (mTextView != null)
                        mTextView.setText(adCountdown + "跳过");
                    break;
            }
        }
    };
    private Runnable loginCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // At zero the runnable stops reposting itself and leaves the screen. Otherwise it
            // decrements and schedules itself again one second later, which is what makes it tick.
            if (loginCountdown == 0) {
                handler.removeCallbacks(this);
                navigateToNext();
                finish();
            } else {
                loginCountdown--;
                handler.postDelayed(loginCountdownRunnable, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        adIv.setOnClickListener(this);
        mTextView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    private Runnable adCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (adCountdown == 0) {
                handler.removeCallbacks(this);
                navigateToNext();
                finish();
            } else {
                adCountdown--;
                handler.sendEmptyMessage(4);
                handler.postDelayed(adCountdownRunnable, 1000);
            }
        }
    };

    private void loadAdList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "Default.AdList");
        // Only onNext, which receives the list, acts on the result; it passes the list on with request
        // code 0. The callbacks taking nothing or a Throwable are empty, so in those cases the
        // login countdown simply keeps running.
        ApiClient.getInstance().getAdList(new Subscriber<List<AdBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<AdBean> ads) {
                onDataLoaded(ads, 0);
            }

            @Override
            public void onError(Throwable e) {

            }
        }, params);
    }

    @Override
    public <T> void onDataLoaded(T t, int requestCode) {
        super.onDataLoaded(t, requestCode);
        // Unchecked cast: the value is assumed to be the ad list. A null or empty list returns
        // here, leaving the pending login countdown in place and showing no ad.
        adList = (List<AdBean>) t;
        if (adList == null || adList.size() == 0) return;
        adLink = adList.get(0).getLink();
        // Stops the login countdown before the poster is fetched, so it cannot navigate away while
        // the image loads. The success callback cancels it again, and the failure callback
        // restarts it.
        cancelCountdown();
        //加载启动图
        Glide.with(this)
                .load(adList.get(0).getPoster())
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        LogUtils.d("startShowMessageNotification() 加载图片成功");
                        cancelCountdown();
                        adIv.setImageBitmap(resource);
                        adRl.setVisibility(View.VISIBLE);
                        mTextView.setText(adCountdown + "跳过");
                        // From here the ad countdown replaces the login one; its first tick comes
                        // one second after the poster becomes visible.
                        handler.postDelayed(adCountdownRunnable, 1000);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LogUtils.d("startShowMessageNotification() 图片加载失败");
                        // Without a poster, the login countdown resumes from its remaining count.
                        startCountdown();
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startLoginWithTransition() {
        // The logo view is paired with the transition_share_img transition name so the login
        // screen can animate the shared image. The handler only calls this on API 21 or higher,
        // which matches the TargetApi annotation.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(
                        SplashActiviy.this,
                        Pair.create(
                                findViewById(R.id.logoIv),
                                getString(R.string.transition_share_img)
                        )
                );
        ContextCompat.startActivity(SplashActiviy.this, new Intent(SplashActiviy.this, LoginActivity.class), options.toBundle());

        getWindow().setExitTransition(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.instance.prepare();
        checkSessionAndLoad();
    }

    @Override
    protected void onStop() {
        // onStart starts the countdown again
        handler.removeCallbacks(loginCountdownRunnable);
        handler.removeCallbacks(adCountdownRunnable);
        super.onStop();
    }

    private void checkSessionAndLoad() {
        startCountdown();
        // Without a stored session no ad request is made, and the countdown already started leads
        // to LoginActivity.
        if (TextUtils.isEmpty(App.getPreference("PHPSESSID")))
            return;
        loadAdList();
    }

    private void startCountdown() {
        handler.postDelayed(loginCountdownRunnable, 1000);
    }

    private void cancelCountdown() {
        handler.removeCallbacks(loginCountdownRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array carries no decision, so nothing is started.
        if (grantResults.length == 0)
            return;
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Only the first permission's result is checked. If it was granted, the session
                // check and ad request run again; if it was denied, only the countdown starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSessionAndLoad();
                } else {
                    startCountdown();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextView:
                // Skip label: the ad countdown is cancelled before leaving, so it cannot navigate
                // a second time.
                handler.removeCallbacks(adCountdownRunnable);
                navigateToNext();
                finish();
                break;
            case R.id.adIv:
                // The next screen is always started first, then the countdown stopped and this
                // screen finished. Only when the ad link is non-empty is the web page opened after it.
                navigateToNext();
                handler.removeCallbacks(adCountdownRunnable);
                if (!TextUtils.isEmpty(adLink)) {
                    startActivity(new Intent(SplashActiviy.this, WebViewActivity.class).putExtra("url", adLink));
                }
                finish();
                break;
        }
    }

    private void navigateToNext() {
        if (!TextUtils.isEmpty(App.getPreference("PHPSESSID")))
            startActivity(new Intent(SplashActiviy.this, MainActivity.class));
        else
            startActivity(new Intent(SplashActiviy.this, LoginActivity.class));
    }
}
