/*
 * Holds a single user photo URL string.
 */
package com.mivara.pls.bean;

@SuppressWarnings("all")
public class Photo {
    public String photo = "";//	用户头像url地址
}
