/*
 * Delivers the outcome of a friends-list request to FriendActivity. Both codes carry an
 * HttpTaskResponse in msg.obj whose request id is passed to FriendType.valueOf. This lets one
 * handler serve several list kinds and tell the activity which one finished. On success the body
 * is also parsed into UserSimple entries.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.user.FriendType;
import com.norletra.library.bean.user.UserSimple;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.FriendActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class FriendHandler extends Handler {
    private static final String TAG = "FriendHandler";
    public final static int MSG_REQUEST_FRIENDS_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_FRIENDS_FAILED = 0x0002;
    /**
     * Weak reference, so a queued message does not keep the activity alive after it closes.
     */
    private WeakReference<FriendActivity> mActivity;

    public FriendHandler(FriendActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        FriendActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "FriendActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {

            case MSG_REQUEST_FRIENDS_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // The request id identifies which friend list this response belongs to, so one
                // handler can tell several concurrent list requests apart.
                FriendType type = FriendType.valueOf(response.getRequestId());
                List<UserSimple> friends = UserSimple.buildUsers(response.getResponse());
                activity.requestFriendsSuccess(type, friends);
                break;

            case MSG_REQUEST_FRIENDS_FAILED:
                // The failure message must also carry the response, because the activity is told
                // which list failed.
                response = (HttpTaskResponse) msg.obj;
                FriendType enumType = FriendType.valueOf(response.getRequestId());
                activity.requestFriendsFailed(enumType);
                break;

            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
