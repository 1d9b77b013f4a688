/*
 * Keeps a single social-login user in the SharedPreferences file "user_social" as flat key/value
 * fields. write stores every field under fixed keys, so a new login replaces the previous user.
 * read rebuilds a UserSocial, or returns null when the record is incomplete and, if asked, when it
 * has expired. readWeiboOauth2AccessToken turns the stored record back into a Weibo SDK token, and
 * clear empties the file.
 */
package com.norletra.library.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norletra.library.bean.common.Gender;
import com.norletra.library.bean.common.Platform;
import com.norletra.library.bean.user.UserSocial;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class UserSocialKeeper {

    private static final String PREFERENCES_NAME = "user_social";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_AVATAR_PATH = "avatar_path";
    private static final String KEY_EXPIRE_TIME = "expire_time";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_LOCATION = "location";

    /**
     * Reads without the expiry check, so an expired token is still returned. The result is null
     * only when uid, name or access token is missing. The stored platform is not checked, so a
     * record written by a QQ login is converted as well.
     */
    public static Oauth2AccessToken readWeiboOauth2AccessToken(Context context) {
        UserSocial userSocial = UserSocialKeeper.read(context, false);
        Oauth2AccessToken token;
        if (userSocial == null) {
            token = null;
        } else {
            token = new Oauth2AccessToken();
            token.setUid(userSocial.getUid());
            token.setToken(userSocial.getAccessToken());
            token.setExpiresTime(userSocial.getExpireTime());
        }
        return token;
    }

    /**
     * user.getPlatform() must be non-null, or name() throws before commit and nothing is saved.
     */
    public static void write(Context context, UserSocial user) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, user.getUid());
        editor.putString(KEY_NAME, user.getName());
        editor.putString(KEY_ACCESS_TOKEN, user.getAccessToken());
        editor.putString(KEY_AVATAR_URL, user.getAvatarUrl());
        editor.putString(KEY_AVATAR_PATH, user.getAvatarPath());
        editor.putLong(KEY_EXPIRE_TIME, user.getExpireTime());
        // The enum is stored by name() so that read can restore it with Platform.valueOf.
        editor.putString(KEY_PLATFORM, user.getPlatform().name());
        // When gender is null, the key is removed so that a gender left by an earlier user does
        // not show up on the next read.
        if(user.getGender() != null)
            editor.putString(KEY_GENDER, user.getGender().name());
        else
            editor.remove(KEY_GENDER);
        editor.putString(KEY_LOCATION, user.getLocation());
        Log.i("User", user.toString());
        // commit writes synchronously, so a read made right after this call sees the new values.
        // Its boolean result is not checked.
        editor.commit();
    }

    public static UserSocial read(Context context, boolean isCheckExpired) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        UserSocial user = new UserSocial();
        String uid = pref.getString(KEY_UID, null);
        String name = pref.getString(KEY_NAME, null);
        String accessToken = pref.getString(KEY_ACCESS_TOKEN, null);
        // These three fields are required, and a record missing any of them reads as no user at
        // all. Every other field is optional and may come back as null.
        if (uid == null || name == null || accessToken == null) {
            user = null;
        } else {
            String avatarUrl = pref.getString(KEY_AVATAR_URL, null);
            String avatarPath = pref.getString(KEY_AVATAR_PATH, null);
            // The default of 0 means a record with no stored expire time counts as expired
            // whenever expiry is checked.
            long expireTime = pref.getLong(KEY_EXPIRE_TIME, 0);
            String platformName = pref.getString(KEY_PLATFORM, null);
            String genderName = pref.getString(KEY_GENDER, null);
            String location = pref.getString(KEY_LOCATION, null);

            user.setUid(uid);
            user.setName(name);
            user.setAccessToken(accessToken);
            user.setAvatarUrl(avatarUrl);
            user.setAvatarPath(avatarPath);
            user.setLocation(location);
            user.setExpireTime(expireTime);
            // A missing or empty platform leaves the UserSocial default. A stored name that
            // matches no Platform constant makes valueOf throw IllegalArgumentException.
            if(!TextUtils.isEmpty(platformName))
                user.setPlatform(Platform.valueOf(platformName));
            if(!TextUtils.isEmpty(genderName))
                user.setGender(Gender.parse(genderName));
            // With isCheckExpired true and expireTime 1000 at current time 1001, isExpired is true
            // and the method returns null.
            if(isCheckExpired && isExpired(user))
                user = null;
        }
        return user;
    }

    /**
     * The comparison is strict and in milliseconds. With expireTime 5000, the user is not expired
     * at exactly 5000 and is expired from 5001 on.
     */
    public static boolean isExpired(UserSocial user) {
        return System.currentTimeMillis() > user.getExpireTime();
    }

    /**
     * Removes every key in the file, including any not written by this class.
     */
    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}
