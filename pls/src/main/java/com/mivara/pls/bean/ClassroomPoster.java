/*
 * Serializable pair of poster and link strings, both empty by default.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class ClassroomPoster implements Serializable{

    public String poster = "";
    public String link = "";
}
