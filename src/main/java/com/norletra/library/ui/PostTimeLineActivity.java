/*
 * Shows a scrolling list of posts for one topic, for the user's favorites or for offline-cached
 * posts, chosen by intent extras read in onCreate. showPosts picks the source. Favorites and
 * offline lists come from the local database. Topic lists come from a topic cache and, failing
 * that, an HTTP request whose answer reaches the activity through TimeLineHandler. Every loaded
 * page passes through requestPostsSucceed, which builds or extends the adapter and manages the
 * loading-more footer. start and rows hold the paging position; the footer moves it forward and
 * swipe refresh resets it. For a topic, the title bar button downloads the current page's post
 * contents one at a time on a background thread, tracking pending posts in offlines until
 * offlineSuccess or offlineFailed removes them.
 */
package com.norletra.library.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.ClientEventPackage.PageShowEvent;
import com.norletra.analytics.client.model.packages.ClientEventPackage.TaskEvent;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.analytics.sdk.common.PageUrls;
import com.norletra.commons.utils.CollectionUtils;
import com.norletra.library.R;
import com.norletra.library.analytics.GoogleAnalyticsAgent;
import com.norletra.library.analytics.TalkingDataAnalyticsAgent;
import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.apis.DataCacheKeeper;
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.search.Rank;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ui.adapter.TimeLineAdapter;
import com.norletra.library.ui.handler.TimeLineHandler;
import com.norletra.library.utils.ImageUtils;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PostTimeLineActivity extends SwipeBackActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page name passed to the PostApi URL builders, so each request carries the list page that
     * made it.
     */
    private static final String PAGE_NAME = PageShowEvent.Name.POST_LIST_PAGE.name();

    public static final String KEY_TOPIC = "topic";
    public static final String KEY_OFFLINE = "offline";
    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_REFER_URL = "refer_url";
    public static final int DEFAULT_START = 0;
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Formatted with the timeline title for the offline-download analytics event; a topic titled
     * Travel gives /post/list?topic=Travel.
     */
    private static final String URL = "/post/list?topic=%s";

    private String referUrl;
    private View loadingMore;
    private View empty;
    private ImageView clearPostsIcon;
    private TimeLineAdapter adapter;

    private String timeLineTitle;
    private Topic topic;
    private boolean offline;
    private boolean favorite;
    /**
     * Offset of the page last asked for. showPosts(false) advances it by rows, and onRefresh
     * resets it.
     */
    private int start = DEFAULT_START;
    private int rows = DEFAULT_PAGE_SIZE;
    private Rank rank = Rank.recent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView timeLine;
    private ProgressDialog progressDialog;
    private TimeLineHandler handler;
    private DatabaseHandler db;

    /**
     * Holds only the most recently loaded non-empty page, not the whole list, so offline() and the
     * offline dialog's count work on that page alone.
     */
    private List<PostBean> posts;
    /**
     * Posts queued for offline download, keyed by id. offline() fills it on the UI thread, its
     * download thread reads it, and offlineSuccess and offlineFailed remove entries, so a
     * concurrent map is used.
     */
    private Map<Long, PostBean> offlines = new ConcurrentHashMap<Long, PostBean>();
    /**
     * Set when an offline download starts; onEventOfflineCache turns it into elapsed seconds and
     * sets it back to 0.
     */
    private long offlineStartTime = 0;

    /**
     * Queues the last loaded page for offline reading, skipping posts the database already holds.
     * If nothing is new, it only shows a toast and starts no thread.
     */
    private void offline () {
        if (!CollectionUtils.isEmpty(posts)) {
            // 过滤掉本地已经存在的
            final List<Long> pendings = new ArrayList<Long>();
            int size = posts.size();
            // Walks the page from last to first (size-1 down to 0), so pendings and the download
            // order are the reverse of the list order.
            for (int i=1; i<=size; i++) {
                PostBean post = posts.get(size-i);
                if (db.getPost(post.getId()) == null) {
                    pendings.add(post.getId());
                    offlines.put(post.getId(), post);
                }
            }

            if (CollectionUtils.isEmpty(pendings)) {
                ToastUtils.toastImportant(this, "都已经缓存过啦...", Toast.LENGTH_LONG);
            } else {
                // The timer starts before the dialog and thread, so the reported cost covers the
                // whole download.
                offlineStartTime = System.currentTimeMillis();
                showOfflineProgressDialog();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Requests run strictly one after another in pendings order. Each answer
                        // goes to handler as the post-content success or failure message.
                        for (long postId : pendings) {
                            PostBean post = offlines.get(postId);
                            String url = PostApi.buildContentViewApi (Product.parseByPackageName(PostTimeLineActivity.this.getPackageName()), post, PAGE_NAME);
                            Log.i("PostViewUrl", url);
                            HttpGetTask task = new HttpGetTask
                                    (
                                            String.valueOf(post.getId()),
                                            handler,
                                            TimeLineHandler.MSG_REQUEST_POST_CONTENT_SUCCESS,
                                            TimeLineHandler.MSG_REQUEST_POST_CONTENT_FAILED,
                                            url,
                                            null,
                                            null
                                    );
                            task.execute();
                            try {
                                Thread.sleep(100);
                                // Blocks until this download ends and its answer is stored, so at
                                // most one content request is in flight.
                                task.get();// 同步执行
                                // Posting countDown through handler places it behind any message
                                // already waiting on that handler, so the loop resumes only after
                                // those are handled.
                                final CountDownLatch stored = new CountDownLatch(1);
                                handler.post(stored::countDown);
                                stored.await();
                            } catch (InterruptedException e) {
                                Log.w("Offline", e);
                            } catch (ExecutionException e) {
                                Log.w("Offline", e);
                            }
                        }

                        // 文章内容确认下载完毕后，对文章内部嵌入的图片进行下载
                        if (NetworkUtils.isWifiConnected(PostTimeLineActivity.this)) { // 仅在Wi-Fi下缓存
                            // Runs only after every content request has finished, because
                            // offlineImages reads each post's HTML back from the database.
                            for (long postId : pendings) {
                                offlineImages(postId);
                            }
                        }

                        // Closes the dialog when the thread ends, whether or not every post
                        // succeeded.
                        dismissProgressDialog();
                    }
                };
                new Thread(runnable).start();

            }

        }
    }


    private void onEventOfflineCache () {
        // Whole seconds since offlineStartTime, truncated: 12,500 ms gives 12.
        int cost = (int) ((System.currentTimeMillis() - offlineStartTime) / 1000);
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("topic", timeLineTitle);
        MobclickAgent.onEventValue(this, "OFFLINE_CACHE", kv, cost);
        offlineStartTime = 0;
        BoatingAnalyticsAgent.onTaskEvent(0, TaskEvent.Status.START, TaskEvent.Result.SUCCESS, TaskEvent.Action.OFFLINE_DOWNLOAD, String.format(URL, timeLineTitle), null, null);
    }

    private void onEventPostTimeLineView () {
        Map<String, String> kv = new HashMap<String,String>();
        kv.put("topic", timeLineTitle);
        MobclickAgent.onEventValue(this, "POST_TIME_LINE_VIEW", kv, 0);
    }

    /**
     * Downloads the images embedded in a post's stored HTML, so it needs that post's content
     * already saved by offlineSuccess.
     */
    public void offlineImages (long postId) {
        String postHtml = db.getPostContent(postId);
        ImageUtils.downloadHtmlImages(postHtml);
    }

    /**
     * Marks the post as offline in the database, keeps its favorite flag and sets liked to false,
     * then stores its HTML. Removing the last entry from offlines closes the dialog, shows the
     * done toast and reports the timing event. Only this path reports completion; if the last
     * pending post fails, offlineFailed removes it without either.
     */
    public void offlineSuccess (long postId, String postHtml) {
        Log.i("offline", "post offline finish, postId: " + postId);
        PostBean post = offlines.remove(postId);
        boolean isFavorite = db.isFavorite(postId);
        boolean isLiked = false;
        boolean isOffline = true;
        db.upsert(post, isFavorite, isLiked, isOffline);
        db.updatePostContent(postId, postHtml);

        if (offlines.size() == 0) {
            dismissProgressDialog();
            ToastUtils.toastImportant(PostTimeLineActivity.this, "离线缓存完成！", Toast.LENGTH_SHORT);
            onEventOfflineCache();
        }
    }

    /**
     * Drops the post from offlines and names it in a toast; nothing is written to the database.
     */
    public void offlineFailed (long postId) {
        Log.w("Offline", "post offline failed, postId: " + postId);
        PostBean post = offlines.remove(postId);
        Toast.makeText(this, "缓存失败：" + post.getTitle(), Toast.LENGTH_SHORT).show();
    }

    private void onPostTimeLineView () {
        UmengAnalyticsAgent.onPostTimeLineViewEvent(this);
        GoogleAnalyticsAgent.onPostTimeLineViewEvent();
        TalkingDataAnalyticsAgent.onPostTimeLineViewEvent(this);
    }

    /**
     * Hides the list and the title bar button, so neither offline download nor clear-all can be
     * tapped while the empty view shows.
     */
    private void empty() {
        timeLine.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        clearPostsIcon.setVisibility(View.GONE);
    }

    /**
     * Asks before deleting. On confirm, all offline posts leave the database and the empty view is
     * shown; the adapter's items are not cleared, only hidden.
     */
    private void deleteOfflinePosts () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("清空所有缓存内容?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        db.deleteOfflines();
                        empty();
                        ToastUtils.toastImportant(PostTimeLineActivity.this, "已全部清空！",Toast.LENGTH_SHORT);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.toastImportant(PostTimeLineActivity.this, "已取消",Toast.LENGTH_SHORT);
                    }
                });
        builder.show();
    }

    /**
     * Sets timeLineTitle, which the adapter and the analytics calls read, so this must run before
     * showPosts. With a topic, the right icon downloads the current page; otherwise it clears
     * offline posts. When both favorite and offline are set, the title ends as the offline one
     * because that check runs last.
     */
    private void initializeTitleBar () {
        // 返回键
        ImageView backIcon = (ImageView)findViewById(R.id.main_icon);
        clearPostsIcon = (ImageView)findViewById(R.id.secondary_icon);
        TextView title = (TextView)findViewById(R.id.title);
        backIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        if (topic != null) {
            title.setText(topic.getTitle());
            timeLineTitle = topic.getTitle();
            clearPostsIcon.setImageResource(R.drawable.ic_system_update_tv_white_24dp);
            clearPostsIcon.setVisibility(View.VISIBLE);
            clearPostsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offline();
                }
            });
        } else {
            if (favorite) {
                timeLineTitle = "我的收藏";
            }
            if (offline) {
                timeLineTitle = "离线缓存";
            }
            clearPostsIcon.setImageResource(R.drawable.ic_delete_white_24dp);
            clearPostsIcon.setVisibility(View.VISIBLE);
            clearPostsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOfflinePosts();
                }
            });
        }
        title.setText(timeLineTitle);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostTimeLineActivity.this.finish();
            }
        });
    }

    /**
     * The loading-more footer is only inflated here; requestPostsSucceed decides whether to attach
     * it. The banner header appears only when the topic has a large cover image, and it is added
     * before any setAdapter call.
     */
    private void initializeViews () {
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        timeLine = (ListView)findViewById(R.id.time_line);

        empty = findViewById(R.id.layout_empty);
        loadingMore = getLayoutInflater().inflate(R.layout.item_loading_more, null);
        loadingMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPosts(false);
            }
        });
        if (topic != null && topic.getCover() != null && topic.getCover().getL() != null) {
            View header = getLayoutInflater().inflate(R.layout.layout_topic_header, null);
            ImageView banner = (ImageView)header.findViewById(R.id.banner);
            ImageLoader.getInstance().displayImage(topic.getCover().getL(), banner, UILHelper.options);
            timeLine.addHeaderView(header);
        }
    }

    /**
     * Only topic lists reach the network. The task is tagged with the topic id and answers through
     * handler with the topic-posts success or failure message.
     */
    private void requestPosts(int start, int rows, Rank rank) {
        if (topic != null) { // topic posts
            Log.i("PostTimeLineActivity", "Request Topic Posts, topicId: " + topic.getId() + ", start: " + start + ", rows: " + rows);
            String requestUrl = PostApi.buildTopicPostsUrl (topic.getId(), rank, start, rows, PAGE_NAME);
            HttpGetTask task = new HttpGetTask(String.valueOf(topic.getId()), handler, TimeLineHandler.MSG_REQUEST_TOPIC_POSTS_SUCCESS,
                    TimeLineHandler.MSG_REQUEST_TOPIC_POSTS_FAILED, requestUrl, null, null);
            task.execute();
        }
    }

    /**
     * With firstPage false, start advances one page first, e.g. 0 to 20. Favorites are checked
     * before offline. A topic reads its cache first, passing alwaysReadCache true when there is no
     * network. A null cache result falls back to a request if connected, otherwise only a toast is
     * shown.
     */
    private void showPosts (boolean firstPage) {
        if (!firstPage) {
            start += rows;
        }

        if (favorite) {
            Log.i("PostTimeLineActivity", "Read favorite posts.");
            DatabaseHandler db = new DatabaseHandler(PostTimeLineActivity.this);
            List<PostBean> posts = db.getFavorites(start, rows);
            requestPostsSucceed(posts);
        } else if (offline) {
            Log.i("PostTimeLineActivity", "Read offline posts.");
            DatabaseHandler db = new DatabaseHandler(PostTimeLineActivity.this);
            List<PostBean> posts = db.getOfflines(start, rows);
            requestPostsSucceed(posts);
        } else {
            boolean networkOn = NetworkUtils.isNetworkConnected(PostTimeLineActivity.this);
            boolean alwaysReadCache = !networkOn;
            List<PostBean> posts = DataCacheKeeper.readTopicPosts(this, topic.getId(), start, rows, alwaysReadCache);
            if (posts != null) {
                Log.i("PostTimeLineActivity", "Load Topic Posts From Cache, topicId: " + topic.getId() + ", start: " + start + ", rows: " + rows);
                requestPostsSucceed(posts);
            } else {
                if (networkOn) {
                    showProgressDialog();
                    requestPosts(start, rows, rank);
                } else {
                    Toast.makeText(PostTimeLineActivity.this, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);

        // initialize parameters
        Bundle b = getIntent().getExtras();
        // Missing extras leave all three sources unset, which the next check treats as an error,
        // finishing the activity.
        if (b != null) {
            topic = (Topic)b.getSerializable(KEY_TOPIC);
            offline = b.getBoolean(KEY_OFFLINE, false);
            favorite = b.getBoolean(KEY_FAVORITE, false);
            referUrl = b.getString(KEY_REFER_URL, null);
        }
        if (topic == null && offline == false && favorite == false) {
            ToastUtils.toastImportant(this, "内部错误！", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // handler and db must exist before showPosts and the title bar button use them.
        handler = new TimeLineHandler(this);
        db = new DatabaseHandler(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initialize views
        initializeViews();
        // The title bar is set up before showPosts because showPosts can call requestPostsSucceed
        // and empty() at once, and those need timeLineTitle and clearPostsIcon.
        initializeTitleBar();

        showPosts(true);

        // events
        onPostTimeLineView();
    }

    /**
     * A page of 13 cards, below 20, or a null page removes the footer because no further page is
     * expected; a full page of 20 keeps it. Any progress dialog is closed as well.
     */
    private void dismissFooter(List<CardBean> posts) {
        if (timeLine.getFooterViewsCount() > 0 && (posts == null || posts.size() < DEFAULT_PAGE_SIZE)) {
            timeLine.removeFooterView(loadingMore);
        }
        dismissProgressDialog();
    }

    /**
     * Creates the adapter for the first page, or after onRefresh has nulled it; otherwise it
     * appends the page. An empty page shows the empty view only when nothing is displayed yet.
     */
    public void requestPostsSucceed(List<PostBean> posts) {
        swipeRefreshLayout.setRefreshing(false);
        if (CollectionUtils.isEmpty(posts)) {
            dismissFooter(null);
            if (adapter == null || adapter.getCount() == 0) {
                empty();
            }
        } else {
            this.posts = posts;

            List<CardBean> cardBeans = CardBean.covert(posts);
            if (adapter == null) {
                adapter = new TimeLineAdapter(this, cardBeans, timeLineTitle);
                // The footer is added only when the first page is full, and before setAdapter; a
                // refresh keeps the one still attached.
                if (cardBeans.size() >= DEFAULT_PAGE_SIZE && timeLine.getFooterViewsCount() == 0) {
                    timeLine.addFooterView(loadingMore);
                }
                timeLine.setAdapter(adapter);
            } else {
                adapter.append(cardBeans);
                adapter.notifyDataSetChanged();
            }
            dismissFooter(cardBeans);
        }
    }

    /**
     * Stops the refresh spinner and asks the user to retry; start keeps the value showPosts gave
     * it.
     */
    public void requestPostsFailed () {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, "请求失败，请重试！", Toast.LENGTH_LONG).show();
    }

    /**
     * Empties the adapter's items; with no adapter yet it does nothing.
     */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Writes a non-empty page to the topic cache only while start is 0, which holds until the
     * first load-more or refresh moves it, so later pages are not cached here.
     */
    public void cache(int topicId, List<PostBean> posts) {
        if (!CollectionUtils.isEmpty(posts)) {
            if (start == 0) {
                DataCacheKeeper.writeTopicPosts(this, topicId, start, rows, posts);
            }
        }
    }

    /**
     * Closes either the loading or the offline dialog, since both use the one progressDialog
     * field; the offline download thread calls this too.
     */
    public void dismissProgressDialog () {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The message counts every post of the last loaded page, e.g. 20, including ones skipped as
     * already cached.
     */
    public void showOfflineProgressDialog () {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "正在缓存本页「" + posts.size() + "」篇文章...");
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Does nothing while a dialog is showing, so an open offline dialog is not replaced by this
     * one.
     */
    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();

        // event
        onEventPostTimeLineView();

        // When opened from a system notification with the network on, the app's launch intent is
        // started, so leaving this list lands the user in the main app.
        if (referUrl != null && referUrl.equals(PageUrls.SYSTEM_NOTIFICATION)) {
            if (NetworkUtils.isNetworkConnected(this)) { // 如果是通知页面接入，且网络是打开的，则需要启动应用主页
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng stat
        MobclickAgent.onResume(this);
        // talking data
        TCAgent.onResume(this);
        // boating analytics
        BoatingAnalyticsAgent.onPageShow(PageShowEvent.Type.PAGE, PageShowEvent.Name.POST_LIST_PAGE, null, null, timeLineTitle, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng stat
        MobclickAgent.onPause(this);
        // talking data
        TCAgent.onPause(this);

    }

    @Override
    public void onRefresh() {
        int randRow = new Random().nextInt(50);
        // Rounds a random 0..49 down to a multiple of 5 and adds 20, giving 20..65.
        // showPosts(false) then adds rows, so with rows 20 a draw of 37 gives 35 + 20 = 55 and the
        // request starts at 75. Favorites and offline posts are read again from the first page.
        boolean local = favorite || offline;
        start = local ? 0 : randRow - randRow % 5 + 20;
        // With adapter null, the next non-empty page builds a fresh adapter that replaces the list
        // instead of appending; if that page is empty, the empty view is shown.
        adapter = null;
        showPosts(local);
    }

}
