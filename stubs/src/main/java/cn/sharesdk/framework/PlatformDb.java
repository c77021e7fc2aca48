// Stand-in for ShareSDK: PlatformDb, the signed-in user of a platform (empty until a sign-in).
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String userIcon;
    String userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
