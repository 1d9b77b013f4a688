/*
 * Stand-in for the Weibo SDK's logout API, which no registry serves: it ends the token's session.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {

    private final Oauth2AccessToken token;

    public LogoutAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void logout(RequestListener listener) {
        if (token == null) {
            listener.onWeiboException(new WeiboException("no token"));
            return;
        }
        token.setExpiresTime(0);
        listener.onComplete("{\"result\":\"true\"}");
    }
}
