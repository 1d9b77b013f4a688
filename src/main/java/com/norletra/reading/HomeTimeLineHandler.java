/*
 * Passes HttpGetTask results for the home timeline back to HomeFragment. A success message carries
 * an HttpTaskResponse whose body is built into TopicPostsBean objects; these are shown and then
 * cached under the response's request id. A failure message only stops the progress indicators.
 * The fragment is held weakly, and messages that arrive after it is gone or being removed are
 * dropped.
 */
package com.norletra.reading;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.task.HttpTaskResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeTimeLineHandler extends Handler {

    public static final int MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS = 1;
    public static final int MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED = 2;
    /**
     * Weak, so a pending request does not keep a destroyed fragment in memory.
     */
    private WeakReference<HomeFragment> mFragment;

    public HomeTimeLineHandler(HomeFragment fragment) {
        mFragment = new WeakReference<HomeFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        HomeFragment fragment = mFragment.get();
        // Skips every message once the fragment has been collected or is being removed; otherwise
        // it would touch views that no longer exist.
        if (fragment == null || fragment.isRemoving()) {
            Log.w("TimeLineHandler", "HomeFragment already finished.");
            return;
        }

        Log.i("TimeLineHandler", "Received Message: " + msg.what);

        switch (msg.what) {
            case MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS:
                HttpTaskResponse response = (HttpTaskResponse) msg.obj;

                String requestId = response.getRequestId();
                List<TopicPostsBean> topicPostsBeans = TopicPostsBean.build(response
                        .getResponse());

                // Shows the posts first, then caches them under the request id (the joined topic
                // ids and the start).
                fragment.requestPostsBatchSucceed(topicPostsBeans);
                fragment.cache(requestId, topicPostsBeans);
                break;

            case MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED:
                fragment.requestPostsFailed();
                break;

            default:
                // Only the two codes above are expected; any other code throws on the handler's
                // looper thread.
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
