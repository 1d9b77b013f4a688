/*
 * Stand-in for the Weibo SDK's users API, which no registry serves. A sign-in service is not
 * rebuilt here: show answers with the user that the token stands for, whose avatar lies on the
 * server stand-in.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

    static final String AVATAR_URL = "http://www.sample-host.example/avatars/weibo/%d.png";

    private final Oauth2AccessToken token;

    public UsersAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void show(long uid, RequestListener listener) {
        if (token == null || !token.isSessionValid() || !String.valueOf(uid).equals(token.getUid())) {
            listener.onWeiboException(new WeiboException("invalid token for user " + uid));
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("id", String.valueOf(uid));
            user.put("name", "微博用户" + uid);
            user.put("gender", "m");
            user.put("location", "北京");
            user.put("avatar_large", String.format(AVATAR_URL, uid));
            user.put("avatar_hd", String.format(AVATAR_URL, uid));
            listener.onComplete(user.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
