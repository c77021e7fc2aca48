/*
 * Video home data with a total count plus lists of classroom posters, videos and platforms, each
 * starting empty.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoMain{
    public int video_total = 0;
    public List<ClassroomPoster> classroom_poster_list = new ArrayList<>();
    public List<Video> video_list = new ArrayList<>();
    public List<PlatformInfo> platform_list = new ArrayList<>();
}
