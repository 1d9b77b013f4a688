/*
 * Caches a few new posts from the user's subscribed topics for offline reading, then posts a
 * notification. startup runs on a worker thread: it requests a batch of recent posts per topic and
 * waits. It then fetches bodies one by one for up to OFFLINE_POST_LIMIT posts not yet in the
 * database, waits again and reports how many were stored. The answers arrive on the handler's
 * thread through requestTopicPostsBatchSucceed and requestPostContentSucceed, which PostService
 * forwards here. Those callbacks fill and drain the offlines map and bump stored, so both are
 * shared between threads.
 */
package com.norletra.library.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.analytics.sdk.common.PageUrls;
import com.norletra.commons.utils.CollectionUtils;
import com.norletra.library.R;
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.search.Rank;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.handler.PostServiceHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class PostOfflineTask {
    private static final String TAG = "PostOfflineTask";
    private static final String PAGE_NAME = "auto_offline_service";
    /**
     * Caps how many body requests one run sends; requests that fail count toward it too.
     */
    public static final int OFFLINE_POST_LIMIT = 5;

    private Context context;
    private PostServiceHandler handler;
    private DatabaseHandler db;
    /**
     * Posts from the batch answer that have no database row yet, keyed by id. The handler's thread
     * fills and empties it while startup iterates it. Because ConcurrentHashMap iterators are
     * weakly consistent, removals in the middle of that loop throw no
     * ConcurrentModificationException.
     */
    private Map<Long, PostBean> offlines = new ConcurrentHashMap<Long, PostBean>();
    /**
     * Posts stored with their bodies in this run, counted on the handler's thread.
     */
    private volatile int stored = 0;

    public PostOfflineTask(Context context, PostServiceHandler handler) {
        this.context = context;
        this.handler = handler;
        this.db = new DatabaseHandler(this.context);
    }

    /**
     * synchronized stops two runs on this task from clearing and sharing the map and counter at
     * once. It blocks on network calls and on the handler, so it must not run on the handler's
     * thread, which has to stay free to deliver the answers it waits for.
     */
    public synchronized void startup() throws ExecutionException, InterruptedException {
        offlines.clear();
        stored = 0;

        // The run time is saved before any request, so isAutoOfflineTimeUp waits a full day even
        // if this run fails or finds nothing.
        UserKeeper.writeLatestAutoOfflineTime(context, System.currentTimeMillis());

        List<Topic> topics = UserKeeper.readUserSubscribedTopics(
                context, Product.parseByPackageName(context.getPackageName()), true);
        // Only null ends the run here; an empty list still sends the batch request.
        if (topics == null) {
            Log.i(TAG, "subscribed topics empty.");
            return;
        }

        List<Integer> ids = Topic.extractTopicIds(topics);
        String req = TextUtils.join(",", ids);
        String url = PostApi.buildTopicPostsBatchUrl(ids, Rank.recent, 0, 2, PAGE_NAME);
        // req, the comma-joined topic ids, goes to the task with the message codes the handler
        // receives on success or failure.
        HttpGetTask getPostsBatch = new HttpGetTask(
                req, handler, PostServiceHandler.MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS,
                PostServiceHandler.MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED,
                url, null, null);
        getPostsBatch.execute();
        // Waits for the batch request to finish, and for the handler to take its answer, before
        // offlines is checked: the answer is handled on the handler's thread, in order.
        getPostsBatch.get();
        awaitHandled();

        Log.i(TAG, "offline cache count: " + offlines.size());
        if (offlines.size() == 0) {
            Log.i(TAG, "Being offline posts is empty.");
            return;
        }

        // 离线缓存
        Set<Map.Entry<Long, PostBean>> entries = offlines.entrySet();
        int count = 0;
        // Each body request is executed and waited on before the next, so at most one is in
        // flight. count includes failed requests, so fewer than five posts may be stored.
        for(Map.Entry<Long, PostBean> entry : entries) {
            PostBean bean = entry.getValue();
            String postViewUrl = PostApi.buildContentViewApi(
                    Product.parseByPackageName(context.getPackageName()), bean, PAGE_NAME);
            HttpGetTask getPostContentTask = new HttpGetTask(
                    String.valueOf(bean.getId()), handler,
                    PostServiceHandler.MSG_REQUEST_POST_CONTENT_SUCCESS,
                    PostServiceHandler.MSG_REQUEST_POST_CONTENT_FAILED,
                    postViewUrl, null, null);
            getPostContentTask.execute();
            // get returns when the download ends, but its answer may still be queued on the
            // handler, which is why awaitHandled follows the loop.
            getPostContentTask.get();
            if (++count >= OFFLINE_POST_LIMIT) {
                break;
            }
        }

        // The last answer is handled before the stored posts are counted.
        awaitHandled();

        /********************************************************************
         发送通知
         ********************************************************************/
        showNotification(stored);
    }

    /**
     * Returns once the handler has taken every message posted to it before this call.
     */
    private void awaitHandled() throws InterruptedException {
        // The runnable joins the back of the handler's queue, so it runs only after every earlier
        // message. Calling this on the handler's own thread would wait forever.
        final CountDownLatch handled = new CountDownLatch(1);
        handler.post(handled::countDown);
        handled.await();
    }

    /**
     * Uses notification id 0 and request code 0 with FLAG_CANCEL_CURRENT, so a new run replaces
     * both the previous notification and its pending intent. Tapping it opens PostTimeLineActivity
     * with offline set to true.
     */
    private void showNotification(int storedCount) {
        NotificationManager mNotificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
        Intent intent = new Intent(this.context, PostTimeLineActivity.class);
        intent.putExtra("offline", true);
        intent.putExtra("refer_url", PageUrls.SYSTEM_NOTIFICATION);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentTitle("本周精选")
                .setContentText("在WiFi网络打开时，为您缓存了「" + storedCount + "篇」热门、精选文章。")
                .setContentIntent(mPendingIntent)
                .setTicker("离线缓存")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);
        mNotificationManager.notify(0, mBuilder.build());

        // 消息通知打点
        BoatingAnalyticsAgent.onTaskEvent(0, ClientEventPackage.TaskEvent.Status.END, ClientEventPackage.TaskEvent.Result.SUCCESS
                , ClientEventPackage.TaskEvent.Action.NOTIFICATION, "/background/task/offline", null, null);
    }

    /**
     * Collects, across all topics, the posts with no row in the database; a post listed under
     * several topics is kept once because the map is keyed by id.
     */
    public void requestTopicPostsBatchSucceed(List<TopicPostsBean> list) {
        if(CollectionUtils.isEmpty(list)) {
            return;
        }

        for(TopicPostsBean topicPostsBean : list) {
            if(topicPostsBean.getPosts() != null) {
                for(PostBean bean : topicPostsBean.getPosts()) {
                    PostBean dst = db.getPost(bean.getId());
                    if(dst == null) {
                        offlines.put(bean.getId(), bean);
                    }
                }
            }
        }
    }

    public void requestPostContentSucceed(final long postId, String viewResp) {
        Log.i("PostService", "post offline finish, postId: " + postId);

        // The bean is taken from the batch answer, then stored with like cleared, cache set and
        // any existing favorite flag kept (false when no row exists).
        PostBean bean = offlines.remove(postId);
        db.upsert(bean, db.isFavorite(postId), false, true);
        // updatePostContent only writes to an existing row, so it has to follow upsert.
        db.updatePostContent(postId, viewResp);
        stored++;
    }

    /**
     * do/while(false) lets each failed check break to the final false. The result is true only
     * with auto offline on, a day other than the install date, at least 7 silence days, and at
     * least 86,400,000 ms since the last run. For example, a run 20 hours ago is 72,000,000 ms
     * back, so this returns false.
     */
    public boolean isAutoOfflineTimeUp() {
        do {
            if(!UserKeeper.readAutoOffline(context)) {
                Log.i(TAG, "auto offline disabled.");
                break;
            }
            if(UserKeeper.isInstallDate(context)) {
                Log.i(TAG, "It's install date.");
                break;
            }
            if(UserKeeper.getSilenceDays(context) < 7) {
                Log.i(TAG, "Silence Days < 7");
                break;
            }

            long latestOfflineTime = UserKeeper.readLatestAutoOfflineTime(context);
            if(System.currentTimeMillis() - latestOfflineTime < 24 * 60 * 60 * 1000) {
                Log.i(TAG, "The interval is too short, latest offline time: " + latestOfflineTime+ ", current: " + System.currentTimeMillis());
                break;
            }

            return true;
        } while (false);

        return false;
    }
}
