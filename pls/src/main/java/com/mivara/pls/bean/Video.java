/*
 * Serializable video record with identifiers, title, play and image addresses, play count, date
 * and description as strings, a platform object created empty, and an int duration.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

public class Video implements Serializable{
    public String id = "";
    public String platform_id = "";
    public String title = "";
    public String play_url = "";
    public String poster = "";
    public String thumb = "";
    public String play_num = "";
    public String date = "";
    public String describe = "";
    public PlatformInfo platform = new PlatformInfo();
    public int duration;
}
