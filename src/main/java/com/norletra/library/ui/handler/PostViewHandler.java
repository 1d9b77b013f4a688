/*
 * Passes post-content load results to PostViewNativeActivity: the raw response text on success,
 * and a failure callback otherwise. The favorite and unfavorite codes are recognised and consume
 * their messages without any callback. Like the other activity handlers, it drops messages once
 * the activity has been collected or is finishing.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.PostViewNativeActivity;

import java.lang.ref.WeakReference;

public class PostViewHandler extends Handler {
    private static final String TAG = "PostViewHandler";

    /**
     * Codes come in pairs, odd for success and the next even value for failure: 1/2 content, 3/4
     * favorite, 5/6 unfavorite.
     */
    public final static int MSG_REQUEST_POST_CONTENT_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_POST_CONTENT_FAILED = 0x0002;
    public final static int MSG_FAVORITE_SUCCESS = 0x0003;
    public final static int MSG_FAVORITE_FAILED = 0x0004;
    public final static int MSG_UNFAVORITE_SUCCESS = 0x0005;
    public final static int MSG_UNFAVORITE_FAILED = 0x0006;

    private WeakReference<PostViewNativeActivity> mActivity;

    public PostViewHandler(PostViewNativeActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PostViewNativeActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "PostViewNativeActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {
            case MSG_REQUEST_POST_CONTENT_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // The response string is handed over unparsed. msg.obj must be a non-null
                // HttpTaskResponse.
                activity.requestPostContentSuccess(response.getResponse());
                break;
            case MSG_REQUEST_POST_CONTENT_FAILED:
                activity.requestPostContentFailed();
                break;
            // These four cases are listed so their codes end quietly instead of reaching the
            // default branch that throws.
            case MSG_FAVORITE_SUCCESS:
                break;
            case MSG_FAVORITE_FAILED:
                break;
            case MSG_UNFAVORITE_SUCCESS:
                break;
            case MSG_UNFAVORITE_FAILED:
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
