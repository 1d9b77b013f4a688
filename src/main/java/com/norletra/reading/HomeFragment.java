/*
 * Home screen fragment that lists posts from the user's subscribed topics. onCreateView builds the
 * toolbar, the floating button and a pull-to-refresh list with a search header, then requests one
 * batch of posts for up to eight subscribed topics. The batch comes from DataCacheKeeper first; if
 * that is empty and the network is up, an HttpGetTask runs and HomeTimeLineHandler passes its
 * result back to requestPostsBatchSucceed and then cache. The start and rows fields choose the
 * page, and setRandomStart moves start on refresh. onAttach must run before onCreateView, because
 * it sets activity and handler.
 */
package com.norletra.reading;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.commons.helper.ToastHelper;
import com.norletra.commons.network.NetworkUtils;
import com.norletra.commons.utils.CollectionUtils;
import com.norletra.library.apis.DataCacheKeeper;
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.search.Rank;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.SearchActivity;
import com.norletra.library.ui.SubscribeActivity;
import com.norletra.library.ui.adapter.TimeLineAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "HomeFragment";
    private static final String PAGE_NAME = ClientEventPackage.PageShowEvent.Name.HOME_PAGE.name();
    /**
     * Set by casting in onAttach, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    private MainActivity activity;
    /**
     * Created in onAttach; it passes the HTTP results back to this fragment.
     */
    private HomeTimeLineHandler handler;
    private ProgressDialog progressDialog;
    private ListView mainList;
    private Map<Integer, Topic> topics = new HashMap<>();
    /**
     * The LinkedHashSet keeps the subscription order and drops repeated ids; it is cleared at the
     * start of every request.
     */
    private Set<Integer> requestingTopics = new LinkedHashSet<>();
    private TimeLineAdapter timeLineAdapter;
    /**
     * Offset of the first post requested; it is part of the cache key, so each start value is
     * cached on its own.
     */
    private int start = 0;
    /**
     * Page size sent with the request and used again as part of the cache key when the result is
     * written.
     */
    private int rows = 5;
    private Rank rank = Rank.recent;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        // Created here, so it exists before onCreateView issues the first request.
        handler = new HomeTimeLineHandler(this);
    }

    private void initializeToolBar(View view) {
        ImageView mainIcon = (ImageView) view.findViewById(R.id.main_icon);
        TextView title = (TextView) view.findViewById(R.id.title);

        mainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openNavigationMenu();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openNavigationMenu();
            }
        });
    }

    private void initializeFloatingActionButton(View view) {
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SubscribeActivity.class);
                startActivity(intent);
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, "/homepage", "订阅", null);
            }
        });
    }

    /**
     * Opens the offline timeline only when there is no network and the offline store holds at
     * least one post; getOfflines(0, 1) asks for just one post to test this.
     */
    private void offline() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DatabaseHandler db = new DatabaseHandler(getActivity());
            List<PostBean> posts = db.getOfflines(0, 1);

            if (!CollectionUtils.isEmpty(posts)) {
                ToastHelper.showToast(getActivity(), "无网络，进入离线缓存.", Toast.LENGTH_SHORT);

                Intent intent = new Intent(getActivity(), PostTimeLineActivity.class);
                intent.putExtra("offline", true);
                startActivity(intent);
            }
        }
    }

    private View userTimeLine(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_main_sln, container, false);

        initializeToolBar(view);
        initializeFloatingActionButton(view);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout
                .setOnRefreshListener(this);

        mainList = (ListView) view.findViewById(R.id.main_list);

        // The header must be added before requestPostsBatchSucceed calls setAdapter, because older
        // platform versions reject addHeaderView after an adapter is set.
        View header = inflater.inflate(R.layout.banner_search, null);
        mainList.addHeaderView(header);

        EditText searchBox = (EditText) header.findViewById(R.id.search_box);
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each ACTION_DOWN logs a click and opens SearchActivity. Returning false lets the
                // EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.INPUT_BOX, "/homepage",
                            "首页搜索框", null);

                    Intent intent = new Intent(container.getContext(), SearchActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });

        // new fresh user will not random start.
        int silenceDays = UserKeeper.getSilenceDays(activity);
        // Only a silence of one or two days moves the start; zero days, or three or more, keep
        // start at 0.
        if (silenceDays >= 1 && silenceDays <= 2) {
            setRandomStart();
        }

        // Runs before offline(), so with no network the cached posts can be shown and the offline
        // timeline can still open on top.
        requestSubscribedTopics();
        offline();

        return view;
    }

    private void requestSubscribedTopics() {
        List<Topic> subscribedTopics = UserKeeper.readUserSubscribedTopics(activity,
                Product.parseByPackageName(activity.getPackageName()), true);

        // resize topics request count: the first 8 subscribed topics, in their order.
        requestingTopics.clear();
        for (Topic topic : subscribedTopics) {
            requestingTopics.add(topic.getId());

            // The cap is checked after each add. Repeated ids do not grow the set, so eight
            // distinct topics are always reached when that many exist.
            if (requestingTopics.size() >= 8) {
                break;
            }
        }

        boolean networkOn = NetworkUtils.isNetworkConnected(activity);
        // With no network, the cache read is forced so that a stored page is used even if it would
        // otherwise be refreshed.
        boolean alwaysUseCache = !networkOn;

        List<Integer> topicIds = new ArrayList<>(requestingTopics);
        // The cache key is the comma-joined topic ids in subscription order, for example "3,5",
        // together with start and rows.
        List<TopicPostsBean> topicPostsBeans = DataCacheKeeper.readTopicPostsBatch(activity,
                TextUtils.join(",", topicIds), start, rows, alwaysUseCache);

        if (!CollectionUtils.isEmpty(topicPostsBeans)) {
            requestPostsBatchSucceed(topicPostsBeans);
        } else if (CollectionUtils.isEmpty(topicPostsBeans) && !networkOn) {
            // Nothing cached and no network: the refresh spinner stops and no request is sent.
            ToastHelper.showNetworkOff(activity);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // The request id is the joined topic ids and the start, e.g. "3,5@20". The handler
            // passes it back, and cache() keys the page by both.
            String requestId = TextUtils.join(",", topicIds) + "@" + start;

            // The dialog is shown only on the network path; both result methods dismiss it.
            showProgressDialog();

            String requestUrl = PostApi.buildTopicPostsBatchUrl(topicIds, rank, start, rows, PAGE_NAME);
            // The handler receives the success or failure code given here, and the task hands
            // requestId back to it.
            HttpGetTask task = new HttpGetTask(requestId, handler, HomeTimeLineHandler.MSG_REQUEST_TOPIC_POSTS_BATCH_SUCCESS,
                    HomeTimeLineHandler.MSG_REQUEST_TOPIC_POSTS_BATCH_FAILED, requestUrl, null, null);
            task.execute();
        }
    }

    /**
     * Leaves the current adapter in place, so the old posts stay visible after a failed request.
     */
    public void requestPostsFailed() {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A non-empty result replaces the adapter with a new one, so the list shows only this batch;
     * an empty result keeps the old list.
     */
    public synchronized void requestPostsBatchSucceed(List<TopicPostsBean> topicPostsBeans) {
        dismissProgressDialog();

        swipeRefreshLayout.setRefreshing(false);
        if (!CollectionUtils.isEmpty(topicPostsBeans)) {
            List<CardBean> beans = CardBean.convert(topicPostsBeans);

            timeLineAdapter = new TimeLineAdapter(getActivity(), beans, "首页");
            mainList.setAdapter(timeLineAdapter);
        }
    }

    /**
     * The cache entry is keyed by the topic ids together with the requested start and rows.
     */
    public synchronized void cache(String requestId, List<TopicPostsBean> topicPostsBeans) {
        String[] idsAndStart = requestId.split("@");
        DataCacheKeeper.writeTopicPostsBatch(activity, idsAndStart[0], Integer.parseInt(idsAndStart[1]), rows, topicPostsBeans);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when the flag is set, then clears it so the next resume does not request
        // again.
        if (UserKeeper.isRefreshHomeTimeLine(activity)) {
            requestSubscribedTopics();
            UserKeeper.writeHomeTimeLineRefresh(activity, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return userTimeLine(inflater, container);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // A new dialog is created only when none is showing, so two overlapping requests do not
        // stack two dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(activity, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }

    /**
     * nextInt(50) gives 0 to 49, which is rounded down to a multiple of 5 and raised by 20, so
     * newStart is 20 to 65 in steps of 5. For example, 37 becomes 37 - 2 + 20 = 55. If that equals
     * the current start, 5 is added instead (55 becomes 60), so each call moves to a different
     * page.
     */
    private void setRandomStart() {
        Random rand = new Random();
        int random = rand.nextInt(50);
        int newStart = random - (random % 5) + 20;
        if (start == newStart) {
            start += 5;
        } else {
            start = newStart;
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh always moves to another random page before requesting, and does not
        // reload the same posts.
        setRandomStart();
        requestSubscribedTopics();
    }

}
