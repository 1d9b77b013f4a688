/*
 * Reports the result of posting a comment to WriteCommentActivity. On success the response body is
 * parsed as a long and passed on; on failure no data is passed. Messages are dropped once the
 * activity has been collected or is finishing.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.WriteCommentActivity;

import java.lang.ref.WeakReference;

public class WriteCommentHandler extends Handler {
    private static final String TAG = "WriteCommentHandler";

    public final static int MSG_COMMENT_SUCCESS = 0x0001;
    public final static int MSG_COMMENT_FAILED = 0x0002;

    /**
     * Weak, so a late result does not keep a closed activity alive.
     */
    private WeakReference<WriteCommentActivity> mActivity;

    public WriteCommentHandler(WriteCommentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        WriteCommentActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "WriteCommentActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {
            case MSG_COMMENT_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // The whole body must be a decimal long. For example, "1024" becomes 1024, while
                // surrounding whitespace or JSON makes parseLong throw NumberFormatException.
                activity.commentSuccess(Long.parseLong(response.getResponse()));
                break;
            case MSG_COMMENT_FAILED:
                activity.commentFailed();
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
