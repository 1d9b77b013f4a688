/*
 * Delivers results of background requests to SubscribeActivity on this handler's thread and maps
 * each message code to one activity callback. It holds the activity weakly and drops messages once
 * the activity is gone or finishing, so a late reply neither keeps the activity alive nor acts on
 * a closing screen. Codes 1 to 4 are the subscribe and unsubscribe outcomes that the adapter's
 * tasks report. Codes 5 and 6 report a topic list request.
 */
package com.norletra.library.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.Topic;
import com.norletra.library.task.HttpTaskResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubscribeHandler extends Handler {

    /**
     * Passed to tasks as success and failure pairs; the values must stay distinct because
     * handleMessage switches on them.
     */
    public final static int MSG_SUBSCRIBE_SUCCESS = 1;
    public final static int MSG_SUBSCRIBE_FAILED = 2;
    public final static int MSG_UNSUBSCRIBE_SUCCESS = 3;
    public final static int MSG_UNSUBSCRIBE_FAILED = 4;
    public final static int MSG_REQUEST_TOPICS_SUCCESS = 5;
    public final static int MSG_REQUEST_TOPICS_FAILED = 6;

    /**
     * A weak reference, so a pending message does not keep a closed activity in memory.
     */
    private WeakReference<SubscribeActivity> mActivity;

    public SubscribeHandler(SubscribeActivity activity) {
        mActivity = new WeakReference<SubscribeActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final SubscribeActivity activity = mActivity.get();
        // isFinishing covers the gap after finish() when the reference is still live but the
        // screen is closing.
        if(activity != null && !activity.isFinishing()) {
            Log.i("Subscribe", "Received Message: " + msg.what);
            switch (msg.what) {
                case MSG_SUBSCRIBE_SUCCESS:
                    activity.subscribeRequestSucceed();
                    break;
                case MSG_SUBSCRIBE_FAILED:
                    activity.subscribeRequestFailed();
                    break;
                case MSG_UNSUBSCRIBE_SUCCESS:
                    activity.unSubscribeRequestSucceed();
                    break;
                case MSG_UNSUBSCRIBE_FAILED:
                    activity.unSubscribeRequestFailed();
                    break;
                // Only this case reads msg.obj, which it casts to HttpTaskResponse. The JSON body
                // is parsed into topics, which are shown first and then cached.
                case MSG_REQUEST_TOPICS_SUCCESS: {
                    HttpTaskResponse taskResponse = (HttpTaskResponse) msg.obj;
                    String json = taskResponse.getResponse();
                    List<Topic> topicList = Topic.buildTopicsFromJson(json);
                    activity.topicsRequestSucceed(topicList);
                    activity.cache(topicList);
                    break;
                }
                case MSG_REQUEST_TOPICS_FAILED:
                    activity.topicsRequestFailed();
                    break;
                default:
                    // Throws on any code outside 1 to 6, so a new code sent to this handler needs
                    // a case here first.
                    throw new RuntimeException("Unknown Message: " + msg.what);
            }
        } else {
            Log.w("SubscribeHandler", "SubscribeActivity already finished.");
        }
    }

}
