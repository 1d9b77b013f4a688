/*
 * Receives result messages for loading comments and for liking or disliking a comment, and
 * forwards each one to the matching CommentActivity callback. Only the load-success case reads
 * msg.obj: it expects an HttpTaskResponse, and parses its body into Comment objects before the
 * activity sees it. The other codes pass no data along. The activity is held weakly and checked on
 * every message, so messages that arrive after it was collected or began finishing are logged and
 * dropped.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.Comment;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.CommentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentHandler extends Handler {
    private final static String TAG = "CommentHandler";

    /**
     * Codes for msg.what. Senders must use exactly these values, because any other code reaches
     * the default branch and throws.
     */
    public final static int MSG_REQUEST_COMMENTS_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_COMMENTS_FAILED = 0x0002;
    public final static int GLOBAL_MSG_LIKE_COMMENT_SUCCESS = 0x0003;
    public final static int GLOBAL_MSG_LIKE_COMMENT_FAILED = 0x0004;
    public final static int GLOBAL_MSG_DIS_LIKE_COMMENT_SUCCESS = 0x0005;
    public final static int GLOBAL_MSG_DIS_LIKE_COMMENT_FAILED = 0x0006;

    /**
     * Held weakly so that a message still queued on this handler does not keep the activity alive.
     * get() returns null once the activity has been collected.
     */
    private WeakReference<CommentActivity> mActivity;

    public CommentHandler(CommentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        CommentActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "CommentActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {
            case MSG_REQUEST_COMMENTS_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Parsing runs here, on the handler's thread, before the callback. For this code
                // msg.obj must be a non-null HttpTaskResponse.
                List<Comment> comments = Comment.buildCommentsFromJson(response.getResponse());
                activity.requestCommentSuccess(comments);
                break;
            case MSG_REQUEST_COMMENTS_FAILED:
                activity.requestCommentFailed();
                break;
            case GLOBAL_MSG_LIKE_COMMENT_SUCCESS:
                activity.requestLikeSuccess();
                break;
            case GLOBAL_MSG_LIKE_COMMENT_FAILED:
                activity.requestLikeFailed();
                break;
            case GLOBAL_MSG_DIS_LIKE_COMMENT_SUCCESS:
                activity.requestDisLikeSuccess();
                break;
            case GLOBAL_MSG_DIS_LIKE_COMMENT_FAILED:
                activity.requestDisLikeFailed();
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
