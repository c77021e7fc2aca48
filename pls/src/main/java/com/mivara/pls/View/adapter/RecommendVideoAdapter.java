/*
 * Adapts a list of Video beans to grid cells. A cell layout is inflated only when no recycled view
 * is offered, then filled with the title and a thumbnail that Glide loads.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivara.pls.R;
import com.mivara.pls.bean.Video;

import java.util.List;

/**
 * Recommended videos in a grid: thumbnail and title.
 */
public class RecommendVideoAdapter extends BaseAdapter {
    private Context context;
    private List<Video> videos;

    public RecommendVideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_video, parent, false);
        }
        Video video = videos.get(position);
        // The load starts on every bind, so a reused cell gets this video's thumbnail; a new load
        // into the same ImageView makes Glide drop the earlier request for that view.
        Glide.with(context).load(video.thumb).into((ImageView) convertView.findViewById(R.id.thumbIv));
        ((TextView) convertView.findViewById(R.id.videoTitleTv)).setText(video.title);
        return convertView;
    }
}
