/*
 * Requests Classroom.Index once when the data is initialized. The reply sets the poster and video
 * lists, then builds a banner pager with one indicator dot per poster and a video list. Both
 * adapters read the posters and videos fields, so those fields are assigned before the adapters
 * are created. Page changes on the banner recolour the dots through onPageSelected, and
 * getInstance hands out one shared fragment.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.mivara.pls.R;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.bean.ClassroomPoster;
import com.mivara.pls.bean.Video;
import com.mivara.pls.bean.VideoMain;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂：顶部海报轮播（bannerVp + pointLl 指示点），下方视频列表，点击视频进入 ClassInfoActivity。
 */
public class ClassFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Created on the first call to getInstance and reused by every later call.
     */
    public static ClassFragment instance;
    @BindView(R.id.bannerVp)
    ViewPager bannerVp;
    @BindView(R.id.pointLl)
    LinearLayout pointLl;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadTv)
    TextView loadTv;
    @BindView(R.id.mRecyclerViewHeader)
    RecyclerViewHeader mHeader;
    private List<ClassroomPoster> posters;
    private List<Video> videos;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static ClassFragment getInstance() {
        if (instance == null) {
            synchronized (ClassFragment.class) {
                if (instance == null) {
                    instance = new ClassFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Attaches the header, which holds the banner, so that it sits above the list items.
        mHeader.attachTo(mRecyclerView);
    }

    @Override
    protected void initListener() {
        // Registered before any data arrives; the first dot is highlighted by a direct call in
        // onSuccess.
        bannerVp.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Classroom.Index");
        ApiClient.getInstance().getClassroomIndex(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                ClassFragment.this.onSuccess(data, id);
            }
        }, context, 0), params);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public <T> void onSuccess(T data, int id) {
        super.onSuccess(data, id);
        // The reply must be a VideoMain; both lists are read from it without checks.
        VideoMain videoMain = (VideoMain) data;
        posters = videoMain.classroom_poster_list;
        videos = videoMain.video_list;
        // A new adapter is built for each reply, so getCount reads the poster list that was just
        // assigned.
        bannerVp.setAdapter(new BannerAdapter());
        // Removes the dots from an earlier reply so the dot count matches the current poster
        // count.
        pointLl.removeAllViews();
        for (int i = 0; i < posters.size(); i++) {
            View point = new View(context);
            // Sizes are in pixels: 16×16 dots with a 6 px margin on each side, which places dot
            // centres 28 px apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 0, 6, 0);
            pointLl.addView(point, params);
        }
        // ViewPager does not report the first page after setAdapter, so the first dot is
        // highlighted by hand; with no posters the call changes nothing.
        onPageSelected(0);
        mRecyclerView.setAdapter(new VideoAdapter());
        // With no videos, loadTv stays visible with the empty-list text; otherwise it is hidden.
        if (videos.size() == 0) {
            loadTv.setText("暂无视频");
        } else {
            loadTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pointLl.getChildCount(); i++) {
            // The selected dot is opaque white and the others are white at alpha 0x88 (136 of
            // 255). For example, with 3 posters at position 1, dot 1 is solid and dots 0 and 2 are
            // translucent.
            pointLl.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x88ffffff);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the ImageView itself, as returned by
            // instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Final so the click listener below can capture it.
            final ClassroomPoster poster = posters.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(poster.poster).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(poster.link)) {
                        // Only a poster with a non-empty link opens WebViewActivity, passing the
                        // link as "url".
                        startActivity(new Intent(context, WebViewActivity.class).putExtra("url", poster.link));
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // simple_list_item_2 provides the text1 and text2 views that are filled in
            // onBindViewHolder.
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Video video = videos.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(video.title);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                    video.platform.title + "  " + video.play_num + "次播放");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the video id is passed to ClassInfoActivity.
                    startActivity(new Intent(context, ClassInfoActivity.class).putExtra("id", video.id));
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
