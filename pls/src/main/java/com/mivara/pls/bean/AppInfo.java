/*
 * Holds the Android app version and its link under an android field.
 */
package com.mivara.pls.bean;

public class AppInfo {
    public AndroidInfo android= new AndroidInfo() ;

    public class AndroidInfo{
        public String version = "";
        public String link = "";
    }
}
