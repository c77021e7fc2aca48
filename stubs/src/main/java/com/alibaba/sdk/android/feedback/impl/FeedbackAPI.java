// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, not served by Maven): there is no
// feedback server here, so the settings are dropped and opening the feedback screen answers with an error text.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class FeedbackAPI {
    public static void setUICustomInfo(Map<String, String> map) {
    }

    public static void setAppExtInfo(JSONObject jsonObject) {
    }

    public static void setCustomContact(String contact, boolean hide) {
    }

    public static void initOpenImAccount(Application application, String appKey, String user, String pwd) {
    }

    /** Returns null when the screen opened, else the error text. */
    public static String openFeedbackActivity(Context context) {
        return "反馈服务不可用";
    }
}
