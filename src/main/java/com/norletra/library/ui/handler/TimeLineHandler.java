/*
 * Feeds PostTimeLineActivity with topic post lists and with the results of offline post-content
 * loads. A topic load carries the topic number in its request id; the parsed posts are shown first
 * and then cached under that number. Post-content results carry the post id in the request id, on
 * failure as well, so the activity learns which post each result belongs to. Post-query codes are
 * accepted but produce no callback.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.post.PostBean;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.PostTimeLineActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class TimeLineHandler extends Handler {
    private static final String TAG = "TimeLineHandler";
    public final static int MSG_REQUEST_POST_QUERY_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_POST_QUERY_FAILED = 0x0002;
    public final static int MSG_REQUEST_TOPIC_POSTS_SUCCESS = 0x0003;
    public final static int MSG_REQUEST_TOPIC_POSTS_FAILED = 0x0004;
    public final static int MSG_REQUEST_POST_CONTENT_SUCCESS = 0x0005;
    public final static int MSG_REQUEST_POST_CONTENT_FAILED = 0x0006;

    private WeakReference<PostTimeLineActivity> mActivity;

    public TimeLineHandler(PostTimeLineActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PostTimeLineActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "PostTimeLineActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        // Declared outside the switch because all case labels share one block scope.
        List<PostBean> posts;
        int topic;
        switch (msg.what) {
            // Both query codes fall through to the same break, which consumes them without a
            // callback.
            case MSG_REQUEST_POST_QUERY_SUCCESS:
            case MSG_REQUEST_POST_QUERY_FAILED:
                break;
            case MSG_REQUEST_TOPIC_POSTS_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Parsed before the posts, so a non-numeric request id throws
                // NumberFormatException before anything is shown or cached. For example, id "12"
                // gives topic 12.
                topic = Integer.parseInt(response.getRequestId());
                posts = PostBean.buildPosts(response.getResponse());
                activity.requestPostsSucceed(posts);
                // Caching follows display and is keyed by the topic number taken from the request
                // id.
                activity.cache(topic, posts);
                break;
            case MSG_REQUEST_TOPIC_POSTS_FAILED:
                activity.requestPostsFailed();
                break;
            case MSG_REQUEST_POST_CONTENT_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                activity.offlineSuccess(Long.parseLong(response.getRequestId()),
                        response.getResponse());
                break;
            case MSG_REQUEST_POST_CONTENT_FAILED:
                response = (HttpTaskResponse) msg.obj;
                // Failure also needs the response, to recover which post failed, so msg.obj must
                // be set for this code too.
                activity.offlineFailed(Long.parseLong(response.getRequestId()));
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
