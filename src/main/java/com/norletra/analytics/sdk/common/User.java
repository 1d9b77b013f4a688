package com.norletra.analytics.sdk.common;

/**
 * The signed-in user that analytics events carry.
 */
public class User {

    private final String nickname;
    private final String uid;

    public User(String nickname, String uid) {
        this.nickname = nickname;
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
