/*
 * Plays one video chosen by the "id" intent extra and toggles it between a fullscreen landscape
 * layout and a small, centred portrait one. initData reads the id, and loadData sends a
 * Classroom.VideoInfo request. The listener passes the response to onDataLoaded, which stores it
 * and starts playback, while the button flips isFullscreen.
 */
package com.mivara.pls.View;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.VideoInfo;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class TestClassInfoActivity extends BaseActivity {

    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.mButton)
    Button mButton;

    private String videoId;
    private VideoInfo videoInfo;
    /**
     * Decides which branch the next button press takes; every press flips it.
     */
    private boolean isFullscreen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_class_info;
    }

    @Override
    protected void initData() {
        videoId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        mButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        requestVideoInfo();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mButton:
                // In fullscreen the view fills its RelativeLayout parent, pinned to all four
                // edges, and the screen switches to landscape.
                if (!isFullscreen) {
                    //设置充满整个父布局
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    //设置对齐父布局方式
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mVideoView.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullscreen = true;
                } else {
                    //新建布局参数，宽320高240
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(320, 240);
                    //居中后设置到videoView上
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // 320 and 240 are pixels, since that LayoutParams constructor takes pixels, so
                    // the small view's physical size varies with screen density.
                    mVideoView.setLayoutParams(lp);
                    isFullscreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    @Override
    public <T> void onDataLoaded(T t, int requestCode) {
        super.onDataLoaded(t, requestCode);
        // Unchecked cast: any response passed here is treated as VideoInfo, and a null one fails
        // in playVideo.
        videoInfo = (VideoInfo) t;
        playVideo();
    }

    private void playVideo() {
        // videoInfo and its video must both be non-null here, or reading play_url throws.
        Uri uri = Uri.parse(videoInfo.video.play_url);
        // A new controller is attached on each call, before the URI is set and playback starts.
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    private void requestVideoInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Classroom.VideoInfo");
        // videoId comes straight from the intent and is null if the extra is missing; HashMap
        // accepts the null value.
        params.put("videoid", videoId);
        // The listener forwards each response, with its request code (0 as given below), to
        // onDataLoaded.
        ApiClient.getInstance().getVideoInfo(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object o, int requestCode) {
                TestClassInfoActivity.this.onDataLoaded(o, requestCode);
            }
        }, TestClassInfoActivity.this, 0), params);
    }
}
