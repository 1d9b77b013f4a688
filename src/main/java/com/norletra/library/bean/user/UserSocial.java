/*
 * Profile of a user who signed in through an outside social platform, built by one of two
 * factories. parseSinaWeiboUser copies fields from a Weibo SDK User object and tags the result
 * SINA. parseQQUser reads a QQ profile JSONObject plus a separately passed openId and tags the
 * result QQ. Both factories take the access token, the expiry and the local avatar path from the
 * caller rather than from the profile data.
 */
package com.norletra.library.bean.user;

import com.norletra.library.bean.common.Gender;
import com.norletra.library.bean.common.Platform;
import com.sina.weibo.sdk.openapi.models.User;

import org.json.JSONObject;

public class UserSocial {

    // 用户社交网站
    private String uid;
    private String name;
    private String accessToken;
    private String avatarUrl;
    private String avatarPath;
    /**
     * Stored exactly as the caller passes it. The two factories receive it under different
     * parameter names (expireTime, expireIn), and neither one converts it.
     */
    private long expireTime;
    private Platform platform;
    private Gender gender;
    private String location;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Of the two factories, only this one sets location. Gender comes from Gender.parse applied to
     * the SDK's gender field, and the large avatar URL is the one kept.
     */
    public static UserSocial parseSinaWeiboUser(User user, String accessToken, long expireTime, String avatarPath){
        UserSocial userSocial = new UserSocial();
        userSocial.setUid(user.id);
        userSocial.setName(user.name);
        userSocial.setAccessToken(accessToken);
        userSocial.setAvatarUrl(user.avatar_large);
        userSocial.setAvatarPath(avatarPath);
        userSocial.setExpireTime(expireTime);
        userSocial.setPlatform(Platform.SINA);
        userSocial.setGender(Gender.parse(user.gender));
        userSocial.setLocation(user.location);
        return userSocial;
    }

    /**
     * The uid is the openId argument, not a value read from jsonObject. location is not set here,
     * so it stays null for QQ users.
     */
    public static UserSocial parseQQUser(JSONObject jsonObject, String openId, String accessToken,
                                         long expireIn, String avatarPath){
        // optString returns an empty string, not null, for an absent key. So the name, the avatar
        // URL and the gender text passed to Gender.parse are empty strings when the profile lacks
        // them.
        String nickName = jsonObject.optString("nickname");
        String avatarUrl = jsonObject.optString("figureurl_qq_2");
        String qqUserGender = jsonObject.optString("gender");

        UserSocial userSocial = new UserSocial();
        userSocial.setUid(openId);
        userSocial.setName(nickName);
        userSocial.setPlatform(Platform.QQ);
        userSocial.setAccessToken(accessToken);
        userSocial.setAvatarUrl(avatarUrl);
        userSocial.setExpireTime(expireIn);
        userSocial.setAvatarPath(avatarPath);
        userSocial.setGender(Gender.parse(qqUserGender));
        return userSocial;
    }

    @Override
    public String toString() {
        return "UserSocial{" +
                "location='" + location + '\'' +
                ", gender=" + gender +
                ", platform=" + platform +
                ", expireTime=" + expireTime +
                ", avatarPath='" + avatarPath + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
