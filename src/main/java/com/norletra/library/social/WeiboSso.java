/*
 * Runs Weibo single sign-on for one Activity and reports to a caller-supplied Handler through
 * caller-chosen message codes. authorize builds a WeiboAuth from the package's app key, the
 * redirect URL and the scope, then starts an SsoHandler. The Activity must forward its activity
 * results to authorizeCallBack so the SDK can finish the flow. When a valid token arrives,
 * requestUserInfo loads the user by uid, posts the user-success code, saves a UserSocial through
 * UserSocialKeeper and starts a FetchAndWriteTask for the large avatar, which gets the avatar
 * codes. logout runs on its own and revokes whatever token it is given.
 */
package com.norletra.library.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norletra.library.bean.user.UserSocial;
import com.norletra.library.task.FetchAndWriteTask;
import com.norletra.library.utils.StoreUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboSso {

    private WeiboAuth mWeiboAuth;
    /**
     * Stays null until authorize runs, and each authorize call replaces it.
     */
    private SsoHandler ssoHandler;
    private Activity activity;
    private Handler handler;
    private int msgRequestSsoUserSuccess, msgRequestSsoUserFailed,
                    msgRequestAvatarSuccess, msgRequestAvatarFailed;

    public WeiboSso(Activity activity, Handler handler,
                    int msgRequestSsoUserSuccess, int msgRequestSsoUserFailed,
                    int msgRequestAvatarSuccess, int msgRequestAvatarFailed) {
        this.activity = activity;
        this.handler = handler;
        this.msgRequestSsoUserSuccess = msgRequestSsoUserSuccess;
        this.msgRequestSsoUserFailed = msgRequestSsoUserFailed;
        this.msgRequestAvatarSuccess = msgRequestAvatarSuccess;
        this.msgRequestAvatarFailed = msgRequestAvatarFailed;
    }

    /**
     * Must be called only after authorize. Before that ssoHandler is null and this throws
     * NullPointerException.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    public void authorize() {
        Log.i("Weibo", "Start WeiboSSO authorize");
        String appKey = Weibo.getAppKey(activity.getApplicationContext().getPackageName());
        mWeiboAuth = new WeiboAuth(activity, appKey, Weibo.REDIRECT_URL, Weibo.SCOPE);
        ssoHandler = new SsoHandler(activity, mWeiboAuth);
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Log.i("Weibo", "weibo authorize completed.");
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A token that parses but is not session-valid is dropped without a toast or a
                // handler message.
                if (token.isSessionValid())
                    requestUserInfo(token);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Log.e("Weibo", "Weibo Auth Exception.", e);
                Toast.makeText(activity, "微博登录失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Log.w("Weibo", "Weibo Authorize Canceled.");
                Toast.makeText(activity, "已取消！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void requestUserInfo(final Oauth2AccessToken token) {
        Log.i("Weibo", "request user info.");
        UsersAPI mUsersAPI = new UsersAPI(token);
        // The uid string is parsed as a long. A non-numeric uid throws NumberFormatException here,
        // before any request is made.
        mUsersAPI.show(Long.parseLong(token.getUid()), new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty response is only logged. The user sees nothing and the handler gets no
                // message.
                if (!TextUtils.isEmpty(response)) {
                    User user = User.parse(response);
                    if (user != null) {
                        // The success message carries no object. The caller reads the user from
                        // UserSocialKeeper, which is written just after.
                        handler.sendMessage(handler.obtainMessage(msgRequestSsoUserSuccess, null));

                        final String avatarPath = StoreUtils.weiboAvatarPath(user.id);
                        Log.i("Weibo", "avatar large: " + user.avatar_large + ", avatar hd: " + user.avatar_hd + ", avatar path: " + avatarPath);

                        // The SDK's expire time is passed on unscaled. readWeiboOauth2AccessToken
                        // later restores it with setExpiresTime, so the value round-trips in the
                        // same unit.
                        UserSocial userSocial = UserSocial.parseSinaWeiboUser(user, token.getToken(), token.getExpiresTime(), avatarPath);
                        UserSocialKeeper.write(activity, userSocial);

                        // Only avatar_large is downloaded. avatar_hd is logged but not fetched.
                        // The target path is keyed by the Weibo user id and matches the path
                        // stored in userSocial.
                        FetchAndWriteTask fetchAndWriteTask = new FetchAndWriteTask(handler, user.avatar_large, avatarPath, msgRequestAvatarSuccess, msgRequestAvatarFailed);
                        fetchAndWriteTask.execute();

                    } else {
                        Log.e("Login Failed", response);
                        // Uses the activity's base context for this toast, while the other toasts
                        // use the activity itself.
                        Toast.makeText(activity.getBaseContext(), "获取用户信息错误.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.i("Weibo", "request weibo user api empty.");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Log.e("Weibo", "Request Weibo User Failed.", e);
                Toast.makeText(activity, "微博登录失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only calls the remote logout API and logs the result. The record in UserSocialKeeper is left
     * as is and has to be cleared separately with UserSocialKeeper.clear.
     */
    public void logout(Oauth2AccessToken token) {
        LogoutAPI api = new LogoutAPI(token);
        api.logout(new RequestListener() {
            @Override
            public void onComplete(String s) {
                Log.i("Weibo", "Logout Success: " + s);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Log.w("Weibo", "Logout onWeiboException.");
                Log.w("Weibo", e);
            }
        });
    }
}
