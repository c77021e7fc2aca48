/*
 * Holds an ad's poster and link; both start as empty strings, not null, until something assigns
 * them.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class AdBean implements Serializable {

    public String poster = "";
    public String link = "";

    public String getPoster() {
        return poster;
    }

    public String getLink() {
        return link;
    }
}
