/*
 * Stand-in for the Tencent (QQ) SDK's Tencent, which no registry serves. A sign-in service is not
 * rebuilt here: login completes at once with a token and an open id made from the app id.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final long EXPIRES_IN_SECONDS = 7776000L;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String appId = token.getAppId();
        if (appId == null || appId.length() == 0) {
            listener.onError(new UiError(-1, "app id is empty", null));
            return -1;
        }
        String openId = String.format("%032X", appId.hashCode() & 0xffffffffL);
        token.setOpenId(openId);
        token.setAccessToken("qq-" + appId, EXPIRES_IN_SECONDS);
        try {
            JSONObject response = new JSONObject();
            response.put("openid", openId);
            response.put("access_token", token.getAccessToken());
            response.put("expires_in", EXPIRES_IN_SECONDS);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, 0);
    }
}
