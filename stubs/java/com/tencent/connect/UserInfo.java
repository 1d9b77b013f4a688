/*
 * Stand-in for the Tencent (QQ) SDK's user info API, which no registry serves. A sign-in service
 * is not rebuilt here: it answers with the user that the token stands for, whose avatar lies on
 * the server stand-in.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private static final String AVATAR_URL = "http://www.sample-host.example/avatars/qq/%s.png";

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(100030, "not logged in", null));
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("ret", 0);
            user.put("nickname", "QQ用户" + token.getOpenId().substring(24));
            user.put("gender", "女");
            user.put("figureurl_qq_2", String.format(AVATAR_URL, token.getOpenId()));
            listener.onComplete(user);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
