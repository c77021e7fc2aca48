// Stand-in for the Umeng push SDK (com.umeng.message; the real AAR needs ARM native libraries and the Umeng
// server): there is no push channel here, so starting it does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }
}
