/*
 * Serializable pairing of one video with a list of recommended videos, both non-null by default.
 */
package com.mivara.pls.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfo implements Serializable{
    public Video video = new Video();
    public List<Video> recommend_video_list = new ArrayList<>();
}
