// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by Maven): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
