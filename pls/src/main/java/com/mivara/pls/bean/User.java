/*
 * Basic user profile of id, nickname and photo, each empty by default.
 */
package com.mivara.pls.bean;

public class User {
    public String id = "";
    public String nickname = "";
    public String photo = "";
}
