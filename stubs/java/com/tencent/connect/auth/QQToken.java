/*
 * Stand-in for the Tencent (QQ) SDK's token, which no registry serves. Its expire time is the epoch
 * second at which the token runs out.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }

    public void setAccessToken(String accessToken, long expiresInSeconds) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = accessToken == null ? 0 : System.currentTimeMillis() / 1000 + expiresInSeconds;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && expireTimeInSecond * 1000 > System.currentTimeMillis();
    }
}
