/*
 * Builds the friends-list endpoint on the account host. %s renders friendType.getId() as text, and
 * a null friendType throws NullPointerException.
 */
package com.norletra.library.apis;

import com.norletra.library.bean.user.FriendType;

public class FriendApis {
    public static final String DOMAIN = "account.sample-host.example";
    public static final String FRIENDS_URL = "http://%s/api/v1/friends?friend_type=%s";

    public static final String buildFriendsUrl(FriendType friendType) {
        return String.format(FRIENDS_URL, DOMAIN, friendType.getId());
    }
}
