/*
 * Forwards the results of four post operations to PostEggActivity callbacks named for each
 * outcome: update, offline, pick, and loading the post's topics. Each operation has one success
 * code and one failure code. Only topic loading carries data: an HttpTaskResponse whose body is
 * turned into Topic objects. The activity is held through a weak reference, and messages are
 * discarded once it is gone or finishing.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.Topic;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.PostEggActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class PostEggHandler extends Handler {
    private static final String TAG = "PostEggHandler";

    /**
     * Codes come in pairs: odd for success and the next even value for failure of the same
     * operation. That gives 1/2 update, 3/4 offline, 5/6 topics and 7/8 pick.
     */
    public final static int MSG_UPDATE_POST_SUCCESS = 0x0001;
    public final static int MSG_UPDATE_POST_FAILED = 0x0002;
    public final static int MSG_OFFLINE_POST_SUCCESS = 0x0003;
    public final static int MSG_OFFLINE_POST_FAILED = 0x0004;
    public final static int MSG_REQ_POST_TOPICS_SUCCESS = 0x0005;
    public final static int MSG_REQ_POST_TOPICS_FAILED = 0x0006;
    public final static int MSG_PICK_POST_SUCCESS = 0x0007;
    public final static int MSG_PICK_POST_FAILED = 0x0008;

    private WeakReference<PostEggActivity> mActivity;

    public PostEggHandler(PostEggActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Runs on the Looper of the thread that constructed this handler, because the constructor
     * implicitly uses Handler's no-argument constructor, which binds to the current thread's
     * Looper.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PostEggActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "PostEggActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {
            case MSG_UPDATE_POST_SUCCESS:
                activity.requestUpdateSuccess();
                break;
            case MSG_UPDATE_POST_FAILED:
                activity.requestUpdateFailed();
                break;
            case MSG_OFFLINE_POST_SUCCESS:
                activity.requestOfflineSuccess();
                break;
            case MSG_OFFLINE_POST_FAILED:
                activity.requestOfflineFailed();
                break;
            case MSG_REQ_POST_TOPICS_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // The topic list is built before the callback, so the activity receives ready
                // Topic objects, not raw text.
                List<Topic> topics = Topic.buildTopicsFromJson(response.getResponse());
                activity.requestPostTopicsSuccess(topics);
                break;
            case MSG_REQ_POST_TOPICS_FAILED:
                activity.requestPostTopicsFailed();
                break;
            case MSG_PICK_POST_SUCCESS:
                activity.requestPickSuccess();
                break;
            case MSG_PICK_POST_FAILED:
                activity.requestPickFailed();
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
