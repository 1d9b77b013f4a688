/*
 * Routes login and avatar results to UserProfileActivity on this handler's thread. It holds the
 * activity weakly and ignores messages once the activity is gone or finishing. Codes 1 to 4 are
 * the ones the activity gives to its Weibo and QQ SSO objects, and 5 and 6 are the ones it gives
 * to the server login task. The avatar and SSO user failure codes are accepted and do nothing, and
 * any unlisted code throws.
 */
package com.norletra.library.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class UserProfileHandler extends Handler {

    /**
     * Avatar success carries the local image path as a String in msg.obj.
     */
    public final static int MSG_REQUEST_AVATAR_SUCCESS = 1;
    public final static int MSG_REQUEST_AVATAR_FAILED = 2;
    /**
     * SSO user success leads to userLogined, which may start the server login and so produce code
     * 5 or 6 later.
     */
    public final static int MSG_REQUEST_SSO_USER_SUCCESS = 3;
    public final static int MSG_REQUEST_SSO_USER_FAILED = 4;
    public final static int MSG_BOATING_TICKET_SSO_SUCCESS = 5;
    public final static int MSG_BOATING_TICKET_SSO_FAILED = 6;

    /**
     * A weak reference, so a pending reply does not keep a closed activity in memory.
     */
    private WeakReference<UserProfileActivity> mActivity;

    public UserProfileHandler(UserProfileActivity activity) {
        mActivity = new WeakReference<UserProfileActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        UserProfileActivity activity = mActivity.get();
        if(activity != null && !activity.isFinishing()) {
            Log.i("User", "Received Message: " + msg.what);
            switch (msg.what) {
                case MSG_REQUEST_AVATAR_SUCCESS:
                    String path = (String) msg.obj;
                    activity.updateAvatar(path);
                    break;
                case MSG_REQUEST_AVATAR_FAILED:
                    // Accepted and ignored; the screen stays as it was.
                    break;
                case MSG_REQUEST_SSO_USER_SUCCESS:
                    activity.userLogined();
                    break;
                case MSG_REQUEST_SSO_USER_FAILED:
                    break;
                case MSG_BOATING_TICKET_SSO_SUCCESS:
                    activity.requestBoatingLoginSucceed();
                    break;
                case MSG_BOATING_TICKET_SSO_FAILED:
                    activity.requestBoatingLoginFailed();
                    break;
                default:
                    // Any code outside 1 to 6 throws, so a new code needs a case here before it is
                    // sent.
                    throw new RuntimeException("Unknown Message: " + msg.what);
            }
        } else {
            Log.w("UserProfileHandler", "UserProfileActivity already finished.");
        }
    }

}
