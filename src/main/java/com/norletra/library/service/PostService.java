/*
 * A started, not bound, service that ServiceManager schedules to poll hourly. On each start
 * command it syncs user data when a stored user is not yet synced. It also launches a background
 * PostOfflineTask run when the offline time checks pass, Wi-Fi is connected and no run is in
 * progress. It creates the handler and the task once in onCreate and forwards the two HTTP success
 * callbacks to the task.
 */
package com.norletra.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.PostServiceHandler;
import com.norletra.library.user.SyncUserDataTask;
import com.norletra.library.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PostService extends Service {
    private static final String TAG = "PostService";
    public static final String ACTION = "com.norletra.library.service.PostService";

    private PostServiceHandler handler;
    private PostOfflineTask postOfflineTask;
    /**
     * Read and written on both the main thread and the offline thread, hence volatile; it stays
     * true from launch until startup returns or throws.
     */
    private volatile boolean offlineThreadRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only handles start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        // The task is given this same handler, so the answers it waits for are delivered through
        // it.
        handler = new PostServiceHandler(this);
        postOfflineTask = new PostOfflineTask(this, handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "PostService start.");

        /********************************************************************
         1. 同步用户状态
         *******************************************************************/
        UserBoating user = UserKeeper.readUser(this);
        if(!UserKeeper.isUserDataSynced(this) && user != null) {
            SyncUserDataTask task = new SyncUserDataTask(this, handler, user);
            task.syncUserData();
        }

        /********************************************************************
         2. 自动离线缓存
         *******************************************************************/
        boolean isTime = postOfflineTask.isAutoOfflineTimeUp();
        // onStartCommand runs on the main thread, so two start commands cannot both pass this
        // check before the flag is set.
        if(isTime && !offlineThreadRunning && NetworkUtils.isWifiConnected(this)) {
            PostOfflineThread thread = new PostOfflineThread();
            // Set before the start, so a second start command does not launch another thread.
            offlineThreadRunning = true;
            thread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    class PostOfflineThread extends Thread {
        @Override
        public void run() {
            offlineThreadRunning = true;
            Log.i(TAG, "Start OfflineThread...");
            try {
                // Runs off the main thread because startup blocks on HTTP and on the handler.
                postOfflineTask.startup();
            }catch (ExecutionException e) {
                Log.w(TAG, e);
            }catch (InterruptedException e) {
                Log.w(TAG, e);
            }catch (Exception e) {
                Log.w(TAG, e);
            }
            Log.i(TAG, "Stop OfflineThread...");
            // Cleared after any caught Exception too, so a failed run does not stop later start
            // commands from launching a new one.
            offlineThreadRunning = false;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * 根据正文内容建立离线缓存
     *
     * @param postId      文章ID
     * @param postContent 文章内容
     */
    public void requestPostContentSucceed(long postId, String postContent) {
        postOfflineTask.requestPostContentSucceed(postId, postContent);
    }

    /**
     * 主题下相关文章获取成功后处理
     *
     * @param list 结果集
     */
    public void requestTopicPostsBatchSucceed(List<TopicPostsBean> list) {
        postOfflineTask.requestTopicPostsBatchSucceed(list);
    }
}
