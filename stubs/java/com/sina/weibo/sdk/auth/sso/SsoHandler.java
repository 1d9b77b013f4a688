/*
 * Stand-in for the Weibo SDK's SsoHandler, which no registry serves. A sign-in service is not
 * rebuilt here: authorize completes at once with a token made from the app key, for a user whose
 * numeric uid comes from that key too.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private static final String EXPIRES_IN_SECONDS = "86400";

    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        String appKey = weiboAuth.getAppKey();
        if (appKey == null || appKey.length() == 0) {
            listener.onWeiboException(new WeiboException("app key is empty"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(appKey.hashCode() & 0x7fffffffL));
        values.putString("access_token", "weibo-" + appKey);
        values.putString("expires_in", EXPIRES_IN_SECONDS);
        listener.onComplete(values);
    }

    /**
     * authorize has already answered, so the result of an activity has nothing to add.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
