/*
 * Shows the stored nickname and photo. The four share icons use one click handler, which sends a
 * plain-text line through the system chooser.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;

/**
 * 完成训练后的分享页：显示用户的昵称和头像，点击分享图标交给系统分享。
 */
public class TrainShareActivity extends BaseActivity2 {

    @BindView(R.id.faceIv)
    ImageView faceIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.wexinIv)
    ImageView wexinIv;
    @BindView(R.id.friendIv)
    ImageView friendIv;
    @BindView(R.id.qqIv)
    ImageView qqIv;
    @BindView(R.id.zoneIv)
    ImageView zoneIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_share;
    }

    @Override
    protected void initListener() {
        wexinIv.setOnClickListener(this);
        friendIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        zoneIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("分享");
        // An empty string is shown when no nickname is stored.
        nameTv.setText(App.getString("nickname"));
        String photo = App.getString("photo");
        // With no stored photo, Glide is skipped and faceIv keeps its image from the layout.
        if (!TextUtils.isEmpty(photo)) {
            Glide.with(this).load(photo).into(faceIv);
        }
    }

    @Override
    public void onClick(View v) {
        // The handler does not check which icon was clicked, so every icon opens the same chooser;
        // a nickname X gives the text "X完成了今天的训练".
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, nameTv.getText() + "完成了今天的训练");
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
