/*
 * Runs QQ login for one Activity and reports results to a caller-supplied Handler through
 * caller-chosen message codes. authorize creates a Tencent instance keyed by the package's app key
 * and starts login when no session is valid. A completed login then flows into requestUserInfo,
 * which posts the user-success code, saves a UserSocial through UserSocialKeeper and starts a
 * FetchAndWriteTask to download the avatar, which gets the two avatar codes. The mTencent field
 * connects the two steps, because the login callback reads its token from it.
 */
package com.norletra.library.social;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norletra.library.bean.user.UserSocial;
import com.norletra.library.task.FetchAndWriteTask;
import com.norletra.library.utils.StoreUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQSso {

    private static final String TAG = "QQSso";
    /**
     * Assigned anew by every authorize call and read back inside the login callback, so authorize
     * must run before any callback can use it.
     */
    private Tencent mTencent;
    private Activity activity;
    private Handler handler;
    private int msgRequestSsoUserSuccess, msgRequestSsoUserFailed,
            msgRequestAvatarSuccess, msgRequestAvatarFailed;

    public QQSso(Activity activity, Handler handler,
                 int msgRequestSsoUserSuccess, int msgRequestSsoUserFailed,
                 int msgRequestAvatarSuccess, int msgRequestAvatarFailed) {
        this.activity = activity;
        this.handler = handler;
        this.msgRequestSsoUserSuccess = msgRequestSsoUserSuccess;
        this.msgRequestSsoUserFailed = msgRequestSsoUserFailed;
        this.msgRequestAvatarSuccess = msgRequestAvatarSuccess;
        this.msgRequestAvatarFailed = msgRequestAvatarFailed;
    }

    public void authorize() {
        String appKey = QQ.getAppKey(activity.getPackageName());
        mTencent = Tencent.createInstance(appKey, activity);
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, QQ.SCOPE, new IUiListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object value) {
                    Toast.makeText(activity, "授权成功", Toast.LENGTH_LONG).show();
                    // The value passed to onComplete is ignored. The token comes from mTencent,
                    // which the SDK has updated by this point.
                    requestUserInfo(mTencent.getQQToken());
                }

                @Override
                public void onError(UiError error) {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // an already valid session is ended instead of logging in again
            mTencent.logout(activity);
        }
    }

    private void requestUserInfo(final QQToken token) {
        UserInfo mInfo = new UserInfo(activity, token);
        mInfo.getUserInfo(new IUiListener() {

            // On cancel or error in this listener and in the login listener, only a toast or a log
            // is shown. No message is sent to the handler on those paths.
            @Override
            public void onCancel() {
                Toast.makeText(activity, "已取消！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object response) {
                Log.i(TAG, "request user info completed.");

                final JSONObject userInfoJson = (JSONObject) response;
                Toast.makeText(activity, "获取用户信息成功", Toast.LENGTH_LONG).show();
                // The avatar path is derived from the openId. The same path is stored in the
                // UserSocial and used as the download target, so the saved record points to the
                // file the task writes.
                final String avatarPath = StoreUtils.qqAvatarPath(token.getOpenId());
                // optString returns an empty string when the key is missing, so avatarUrl is never
                // null.
                final String avatarUrl = userInfoJson.optString("figureurl_qq_2");

                // The success message carries no object. The user data reaches other code only
                // through UserSocialKeeper, which is written just below.
                handler.sendMessage(handler.obtainMessage(msgRequestSsoUserSuccess, null));

                // The expire value from QQToken is in seconds and is multiplied by 1000L into
                // milliseconds. That is the unit UserSocialKeeper.isExpired compares against
                // System.currentTimeMillis(). For example, 7776000 becomes 7776000000.
                UserSocial user = UserSocial.parseQQUser(userInfoJson, token.getOpenId(), token.getAccessToken(), token.getExpireTimeInSecond() * 1000L, avatarPath);
                UserSocialKeeper.write(activity, user);

                FetchAndWriteTask fetchAndWriteTask = new FetchAndWriteTask(handler, avatarUrl, avatarPath, msgRequestAvatarSuccess, msgRequestAvatarFailed);
                fetchAndWriteTask.execute();
            }

            @Override
            public void onError(UiError e) {
                Log.i(TAG, "request user info error: " + e.errorMessage);
                Log.i(TAG, "request user info error: " + e.errorDetail);
                Toast.makeText(activity, "登录失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
