/*
 * Serializable platform entry with an id, title, poster image and description, all empty by
 * default.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class PlatformInfo implements Serializable{
    public String id = "";
    public String title = "";
    public String poster = "";
    public String describe = "";
}
