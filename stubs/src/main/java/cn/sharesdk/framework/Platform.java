// Stand-in for ShareSDK: Platform. Signing in needs the platform's app and servers, which this
// machine lacks, so showUser reports an error to the listener on a worker thread, as the SDK does.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSsoDisabled;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disabled) {
        mSsoDisabled = disabled;
    }

    public void showUser(String account) {
        final PlatformActionListener l = mListener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(
                        mName + (mSsoDisabled ? " web" : " client") + " sign-in is not available"));
            }
        }).start();
    }
}
