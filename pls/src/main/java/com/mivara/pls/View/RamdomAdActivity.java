/*
 * Full-screen interstitial that shows a randomly picked ad image, opens the matching shop page in
 * WebViewActivity when tapped, and otherwise closes itself on a timer. initViews picks the index
 * and starts the countdown on the handler. The click handler reuses the same index to pick a URL,
 * and either path ends in finish.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;

import java.util.Random;

public class RamdomAdActivity extends BaseActivity {
    @BindView(R.id.adIv)
    ImageView adIv;

    private int[] adImages = {R.mipmap.img_ad_1,
            R.mipmap.img_ad_2,
            R.mipmap.img_ad_3,
            R.mipmap.img_ad_4};
    /**
     * Stays -1 until initViews picks an image; the click handler indexes adUrls with it.
     */
    private int adIndex = -1;
    private String[] adUrls = {"https://shop.example/detail?id=1001", "https://shop.example/detail?id=1002"};

    int elapsedSeconds = 0;
    private Handler handler = new Handler();
    // Closes the ad page after two further one-second ticks
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (elapsedSeconds < 2) {
                elapsedSeconds++;
                handler.postDelayed(countdownTask, 1000);
            } else {
                handler.removeCallbacks(this);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ramdom_ad;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        adIv.setOnClickListener(this);
    }


    @Override
    protected void initViews() {
        Random random = new Random();
        // nextInt(2) yields 0 or 1, which stays within both adImages and the two-entry adUrls.
        adIndex = random.nextInt(2);
        adIv.setImageResource(adImages[adIndex]);

        // First tick comes after one second; with the count going 0 to 1 to 2 and finish on the
        // third run, the page closes about three seconds after this post.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected BaseContract.BasePresenter createCallback() {
        return new BaseContract.BasePresenter() {
            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adIv:
                startActivity(new Intent(context, WebViewActivity.class).putExtra("url", adUrls[adIndex]).putExtra("title", "背文常"));
                finish();
                break;
        }
    }
}
