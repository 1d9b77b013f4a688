/*
 * Stand-in for the Weibo SDK's WeiboAuth, which no registry serves: it keeps the app key that the
 * app registers with Weibo.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    private final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
