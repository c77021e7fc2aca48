/*
 * Plays one classroom video in a VideoView and shows its title, play count, platform and
 * description, plus a grid of recommended videos. The video id comes from the "id" intent extra.
 * loadData requests the video info, onDataLoaded stores it, and showVideoInfo fills the screen,
 * starts playback and reports a play to the server. One button switches between a full-screen
 * landscape layout and a portrait layout with the details below. The back icon leaves full screen
 * before it leaves the activity. The playback position is saved on pause and restored on resume.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.blankj.utilcode.utils.SizeUtils;
import com.mivara.pls.R;
import com.mivara.pls.View.adapter.RecommendVideoAdapter;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.VideoInfo;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ClassInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.playNumTv)
    TextView playNumTv;
    @BindView(R.id.platformTv)
    TextView platformTv;
    @BindView(R.id.platformDescTv)
    TextView platformDescTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.faceIv)
    ImageView faceIv;
    @BindView(R.id.mGridView)
    GridView mGridView;
    @BindView(R.id.bottomLl)
    LinearLayout bottomLl;
    @BindView(R.id.mButton)
    Button mButton;
    @BindView(R.id.backIv)
    ImageView backIv;

    private RecommendVideoAdapter recommendAdapter;
    /**
     * Set when the info request answers. showVideoInfo and onItemClick both read it, so both
     * depend on that response having arrived.
     */
    private VideoInfo videoInfo;

    private String videoId;
    /**
     * Milliseconds taken from getCurrentPosition in onPause. onResume seeks to it and then sets it
     * to -1, so a later resume with no pause in between does not seek.
     */
    private int savedPosition;

    /**
     * Records which layout is showing. onClick flips it together with each enterFullScreen or
     * exitFullScreen call, so it stays in step with the button label.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar for the whole activity, in portrait as well as in full-screen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_info;
    }

    @Override
    protected void readIntent() {
        // Sent unchanged as the videoid parameter of both the info request and the play-count
        // request.
        videoId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initListeners() {
        // Both views share the activity's onClick, which tells them apart by view id.
        mButton.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        requestVideoInfo();
    }

    @Override
    protected BaseContract.BasePresenter getBackListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:

                // Back while full screen only restores the portrait layout; a second back then
                // calls goBack.
                if (isFullScreen) {
                    isFullScreen = false;
                    exitFullScreen();
                } else {
                    goBack();
                }

                break;
            case R.id.mButton:

                // Toggle, for example: starting in portrait, the first tap sets isFullScreen true
                // and goes full screen, and the second tap returns to portrait.
                if (isFullScreen) {
                    isFullScreen = false;
                    exitFullScreen();
                } else {
                    isFullScreen = true;
                    enterFullScreen();
                }

                break;
        }
    }

    /**
     * Stretches the video view to fill its parent by matching both dimensions and pinning all four
     * edges, hides the details panel and forces landscape. The rules take effect only when the
     * parent is a RelativeLayout.
     */
    private void enterFullScreen() {
        mButton.setText("缩小");
        bottomLl.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mVideoView.setLayoutParams(lp);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Restores the portrait layout: full width, a height taken from SizeUtils.dp2px(this, 200.0F), the details
     * panel visible and portrait orientation forced.
     */
    private void exitFullScreen() {
        mButton.setText("全屏");
        bottomLl.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(this, 200.0F));
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mVideoView.setLayoutParams(lp);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Request id 0 is handed to ApiRequest and comes back in onResponse. The reply is passed to
     * onDataLoaded, which expects a VideoInfo.
     */
    private void requestVideoInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "Classroom.VideoInfo");
        map.put("videoid", videoId);

        ApiClient.getInstance().getVideoInfo(new ApiRequest<>(new ResponseListener() {

            @Override
            public void onResponse(Object data, int id) {
                ClassInfoActivity.this.onDataLoaded(data, id);
            }

        }, this, 0), map);

    }

    /**
     * Reports one play of this video without showing a loading indicator. The reply goes to
     * onFavoriteChanged with an empty question id.
     */
    private void requestAddPlayNum() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "Classroom.AddPlayNum");
        map.put("videoid", videoId);

        ApiClient.getInstance().postRequest(new ApiRequest<>(new ResponseListener() {

            @Override
            public void onResponse(Object data, int id) {
                ClassInfoActivity.this.onFavoriteChanged(data, id, "");
            }

        }, this, 0).setShowLoading(false), map);

    }

    @Override
    public <T> void onDataLoaded(T data, int id) {
        // The cast assumes the reply is a VideoInfo; any other type throws ClassCastException
        // here.
        videoInfo = (VideoInfo) data;
        showVideoInfo();
    }


    private void showVideoInfo() {
        // play_url becomes the stream address. The MediaController attached next supplies the
        // play, pause and seek controls.
        Uri uri = Uri.parse(videoInfo.video.play_url);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);

        mVideoView.setOnCompletionListener(new CompletionListener());
        mVideoView.setVideoURI(uri);
        // start can be called before the media is prepared; VideoView begins playback once
        // preparation finishes.
        mVideoView.start();

        titleTv.setText(videoInfo.video.title);
        playNumTv.setText(videoInfo.video.play_num);
        loadImage(videoInfo.video.platform.poster, faceIv);
        platformTv.setText(videoInfo.video.platform.title);
        platformDescTv.setText(videoInfo.video.platform.describe);
        contentTv.setText(videoInfo.video.describe);

        // The grid shows recommend_video_list in order, so a tapped position indexes the same list
        // in onItemClick.
        recommendAdapter = new RecommendVideoAdapter(this, videoInfo.recommend_video_list);
        mGridView.setAdapter(recommendAdapter);
        mGridView.setOnItemClickListener(this);

        // The play is reported once per successful info load, after the screen is filled.
        requestAddPlayNum();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a new instance of this same activity for the tapped recommendation, passing its id
        // under the "id" extra that readIntent reads.
        startActivity(new Intent(mContext, ClassInfoActivity.class)
                .putExtra("id", videoInfo.recommend_video_list.get(position).id));
    }

    /**
     * Handler for the end of playback; it takes no action.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedPosition = mVideoView.getCurrentPosition(); // 停止播放时获取当前位置
        // The position is read before pausing, so it reflects where playback stopped.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The -1 value skips the seek on a resume with no pause before it. The starting value 0
        // makes the first resume seek to the beginning.
        if (savedPosition >= 0) {
            mVideoView.seekTo(savedPosition);
            savedPosition = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
