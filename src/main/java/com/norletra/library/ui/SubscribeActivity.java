/*
 * Shows every topic marked as subscribed or not and keeps the user's stored subscriptions in step
 * with taps on the list. Topics come from DataCacheKeeper, or when the cache is empty and the
 * network is up, from an HttpGetTask that reports to a SubscribeHandler built with this activity.
 * topicsRequestSucceed marks flags by comparing ids against subscribedTopics, which
 * initializeSubscribe reads from UserKeeper before loading topics. The success callbacks act on
 * adapter.currentTopic, update and persist subscribedTopics, redraw the list, and flag the home
 * timeline for refresh.
 */
package com.norletra.library.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.analytics.GoogleAnalyticsAgent;
import com.norletra.library.analytics.TalkingDataAnalyticsAgent;
import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.apis.DataCacheKeeper;
import com.norletra.library.apis.TopicApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.Product;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.SubscribeUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeActivity extends BaseSwipeBackActivity {
    public static String TITLE = "关注";
    /**
     * Used only as the label in the Boating page-show-end event.
     */
    public static final String TOPIC_SUBSCRIBE_URL = "/topic/subscribes";

    private ListView topicListView;
    /**
     * Replaced by the stored list in initializeSubscribe; subscribed and unSubscribe change it and
     * write it back through UserKeeper.
     */
    private List<Topic> subscribedTopics = new ArrayList<Topic>();

    private SubscribeAdapter adapter;
    private SubscribeHandler handler;

    private void initializeTitleBar() {
        ImageView mainIcon = (ImageView) findViewById(R.id.main_icon);
        ImageView secondaryIcon = (ImageView) findViewById(R.id.secondary_icon);
        TextView title = (TextView) findViewById(R.id.title);

        mainIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        title.setText(TITLE);
        secondaryIcon.setVisibility(View.GONE);

        mainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeActivity.this.finish();
            }
        });
    }

    /**
     * Offline forces the cache flag to true. Subscriptions are read before topics because
     * topicsRequestSucceed, which may run right here with cached topics, compares against them.
     * With no topics, offline shows a toast and online shows the dialog and starts the fetch.
     */
    private void initializeSubscribe() {
        boolean networkOn = NetworkUtils.isNetworkConnected(this);

        boolean isAlwaysUseCache = false;
        if (!networkOn) {
            isAlwaysUseCache = true;
        }

        subscribedTopics = UserKeeper.readUserSubscribedTopics(this, Product.parseByPackageName(getPackageName()), false);
        List<Topic> topics = DataCacheKeeper.readTopics(this, isAlwaysUseCache);

        if (!CollectionUtils.isEmpty(topics)) {
            topicsRequestSucceed(topics);

        } else {
            if (!networkOn) {
                Toast.makeText(this, "无网络连接", Toast.LENGTH_LONG).show();
            } else {
                showProgressDialog();
                String url = TopicApi.buildTopicsUrl(Product.parseByPackageName(getPackageName()));
                HttpGetTask task = new HttpGetTask(null, handler, SubscribeHandler.MSG_REQUEST_TOPICS_SUCCESS,
                        SubscribeHandler.MSG_REQUEST_TOPICS_FAILED, url, null, null);
                task.execute();
            }
        }
    }

    private void onTopicSubscribeViewEvent() {
        UmengAnalyticsAgent.onTopicSubscribeViewEvent(this);
        GoogleAnalyticsAgent.onTopicSubscribeViewEvent();
        TalkingDataAnalyticsAgent.onTopicSubscribeViewEvent(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        initializeTitleBar();

        // Must exist before initializeSubscribe, whose task and adapter both use it; topicListView
        // is likewise bound before that call.
        handler = new SubscribeHandler(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        topicListView = (ListView) findViewById(R.id.topics);
        initializeSubscribe();
        onTopicSubscribeViewEvent();
    }

    /**
     * Every flag is reset, then set again by matching ids. For example, subscribed ids {3, 7}
     * against topic ids {1, 3, 5} flag only topic 3; id 7 matches nothing and is ignored.
     */
    public void topicsRequestSucceed(List<Topic> topics) {
        dismissProgressDialog();

        for (Topic topic : topics) {
            topic.setSubscribed(false);
        }

        for (Topic subscribedTopic : subscribedTopics) {
            for (Topic topic : topics) {
                if (topic.getId() == subscribedTopic.getId()) {
                    topic.setSubscribed(true);
                }
            }
        }

        adapter = new SubscribeAdapter(topics, this, handler);
        topicListView.setAdapter(adapter);
    }

    public void cache(List<Topic> topics) {
        DataCacheKeeper.writeTopics(this, topics);
    }

    public void topicsRequestFailed() {
        Toast.makeText(this, "请求列表失败，谢重试！", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    /**
     * Adds and writes only when no stored topic has the same id, so a repeated success does not
     * duplicate an entry.
     */
    private synchronized void subscribed(Topic topic) {
        if (!SubscribeUtils.isSubscribed(topic.getId(), subscribedTopics)) {
            subscribedTopics.add(topic);
            UserKeeper.writeUserSubscribeTopics(this, subscribedTopics);
        }
    }

    /**
     * Removes the first topic whose id matches; the list is written back even when nothing was
     * removed.
     */
    private synchronized void unSubscribe(Topic topic) {
        Iterator<Topic> iterator = subscribedTopics.iterator();
        while (iterator.hasNext()) {
            Topic subscribedTopic = iterator.next();
            if (subscribedTopic.getId() == topic.getId()) {
                subscribedTopic.setSubscribed(false);
                iterator.remove();
                break;
            }
        }
        UserKeeper.writeUserSubscribeTopics(this, subscribedTopics);
    }


    /**
     * Relies on adapter.currentTopic being the topic the request was made for; the flag is set
     * before the list is redrawn.
     */
    public void subscribeRequestSucceed() {
        adapter.currentTopic.setSubscribed(true);
        subscribed(adapter.currentTopic);
        adapter.notifyDataSetChanged();
        dismissProgressDialog();
        Toast.makeText(this, "已关注！", Toast.LENGTH_SHORT).show();
        UserKeeper.writeHomeTimeLineRefresh(this, true);
    }

    public void subscribeRequestFailed() {
        Log.w("Subscribe", "Subscribe Failed.");
        dismissProgressDialog();
        Toast.makeText(this, "关注失败，请重试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirror of subscribeRequestSucceed: clears the flag, removes by id, redraws and marks the
     * home timeline for refresh.
     */
    public void unSubscribeRequestSucceed() {
        adapter.currentTopic.setSubscribed(false);
        unSubscribe(adapter.currentTopic);
        adapter.notifyDataSetChanged();
        dismissProgressDialog();
        Toast.makeText(this, "已经取消关注！", Toast.LENGTH_SHORT).show();
        UserKeeper.writeHomeTimeLineRefresh(this, true);
    }

    public void unSubscribeRequestFailed() {
        Toast.makeText(this, "取消关注失败，请重试！", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }


    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * onPageShowStart here pairs with onPageShowEnd in onPause, which carries the page name and
     * URL label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        BoatingAnalyticsAgent.onPageShowStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        BoatingAnalyticsAgent.onPageShowEnd(ClientEventPackage.PageShowEvent.Type.PAGE, ClientEventPackage.PageShowEvent.Name.SUBSCRIBE_PAGE, TOPIC_SUBSCRIBE_URL, null, null, null);
    }
}
