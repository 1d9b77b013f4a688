/*
 * Handles HTTP results for PostService. It is the only handler here bound to a service rather than
 * an activity, so its liveness check only tests for a cleared reference. Successful batch and
 * single-post loads are parsed and handed back to the service. Subscribed topics are stored
 * through UserKeeper, and favorite posts are written to a DatabaseHandler created from the
 * service. Each failure code is accepted and ends without a callback.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.service.PostService;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class PostServiceHandler extends Handler {
    private static final String TAG = "PostServiceHandler";

    /**
     * Codes come in pairs, odd for success and the following even value for failure of the same
     * request.
     */
    public final static int MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED = 0x0002;
    public final static int MSG_REQUEST_POST_CONTENT_SUCCESS = 0x0003;
    public final static int MSG_REQUEST_POST_CONTENT_FAILED = 0x0004;
    public final static int MSG_REQUEST_USER_SUBSCRIBES_SUCCESS = 0x0005;
    public final static int MSG_REQUEST_USER_SUBSCRIBES_FAILED = 0x0006;
    public final static int MSG_REQUEST_USER_FAVORITES_SUCCESS = 0x0007;
    public final static int MSG_REQUEST_USER_FAVORITES_FAILED = 0x0008;
    /**
     * Created once in the constructor and reused for every favorites write.
     */
    private DatabaseHandler db = null;

    private WeakReference<PostService> mService;

    public PostServiceHandler(PostService service) {
        mService = new WeakReference<>(service);
        db = new DatabaseHandler(service);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A service has no isFinishing(), so only a cleared reference stops processing.
        PostService service = mService.get();
        if (service == null) {
            Log.w(TAG, "PostService already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;

        switch (msg.what) {
            case MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                List<TopicPostsBean> topicPostsBeans = TopicPostsBean.build(response.getResponse());
                service.requestTopicPostsBatchSucceed(topicPostsBeans);
                break;
            // Failure codes only consume the message, so the service gets no failure notification.
            case MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED:
                break;
            case MSG_REQUEST_POST_CONTENT_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // The request id carries the post id as text. For example, "42" gives 42. A value
                // that is not a decimal long makes parseLong throw NumberFormatException.
                long id = Long.parseLong(response.getRequestId());
                service.requestPostContentSucceed(id, response.getResponse());
                break;
            case MSG_REQUEST_POST_CONTENT_FAILED:
                break;
            case MSG_REQUEST_USER_SUBSCRIBES_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Marks user data as synced, then stores the parsed subscribed topics. Both calls
                // go through UserKeeper with the service as the context.
                UserKeeper.writeUserDataSynced(service, true);
                UserKeeper.writeUserSubscribeTopics(service,
                        Topic.buildTopicsFromJson(response.getResponse()));
                break;
            case MSG_REQUEST_USER_SUBSCRIBES_FAILED:
                break;
            case MSG_REQUEST_USER_FAVORITES_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Only this case guards against a null response or an empty body. In that case it
                // leaves without marking data synced and without touching the database.
                if (response == null || StringUtils.isEmpty(response.getResponse())) {
                    break;
                }
                UserKeeper.writeUserDataSynced(service, true);
                List<PostBean> postBeans = PostBean.buildPosts(response.getResponse());
                for (PostBean bean : postBeans) {
                    // Each parsed post is written one at a time with the same fixed flags. An
                    // empty list writes nothing, but the synced flag is already set.
                    db.upsert(bean, true, false, true);
                }
                break;
            case MSG_REQUEST_USER_FAVORITES_FAILED:
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
