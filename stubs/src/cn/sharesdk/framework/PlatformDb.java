// Stand-in for ShareSDK's store of the signed-in user of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, userIcon, userGender;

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
