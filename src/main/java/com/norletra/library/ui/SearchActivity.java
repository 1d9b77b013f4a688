/*
 * Runs a keyword search screen where typing asks for suggestions, and Enter, the search button or
 * a tapped hot query sends a query whose results replace the suggestions in a list. Each request
 * is an HttpGetTask that posts a success or failure message code to a SearchHandler built with
 * this activity. showSuggestion, showQuery and showHotQueries take result lists and put them on
 * screen. Hot queries come from DataCacheKeeper when it has them and are fetched otherwise.
 * suggestLock is set when a suggestion request goes out and is cleared by showSuggestion once it
 * shows a list.
 */
package com.norletra.library.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ui.adapter.TimeLineAdapter;
import com.norletra.library.ui.handler.SearchHandler;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.KeyBoardUtils;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SearchActivity extends SwipeBackActivity {

    private static final String PAGE_NAME = ClientEventPackage.PageShowEvent.Name.SEARCH_PAGE.name();
    /**
     * Formatted with the keyword only as the label passed to BoatingAnalyticsAgent.onTaskEvent;
     * the real query URL comes from PostApi.buildQueryUrl.
     */
    private static final String URL = "/search?keyword=%s";
    private static final String HOT_QUERY_URL = "/search/hot_query?keyword=%s";

    private ListView suggestions;
    private ArrayAdapter<String> suggestionAdapter;

    private ListView timeLine;
    private EditText searchBox;
    /**
     * Tracks whether the clear icon is currently set, so updateCleanSearchButton only replaces the
     * drawables when the state actually changes.
     */
    private boolean showCleanSearch = false;

    private ImageButton searchButton;
    private SearchHandler handler;

    private ProgressDialog progressDialog;

    private View sectionHotQueries;
    private ViewGroup hotQueriesContainer;

    /**
     * While true, requestSuggestions sends nothing, so fast typing produces at most one suggestion
     * request in flight.
     */
    private AtomicBoolean suggestLock = new AtomicBoolean(false);

    /** The keyword of the last query sent; the box showing it asks for no suggestions. */
    private String searchedKeyword;

    /**
     * hotQueriesContainer is not bound here; showHotQueries looks it up itself.
     */
    private void initializeViews() {
        suggestions = (ListView) findViewById(R.id.suggestions);
        timeLine = (ListView) findViewById(R.id.time_line);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchButton = (ImageButton) findViewById(R.id.search_button);
        sectionHotQueries = findViewById(R.id.section_hot_queries);
    }

    /**
     * Reports a typed search (Enter key or search button) to four analytics agents; the Boating
     * agent gets the keyword inside the URL template as its label.
     */
    private void onKeywordSearchEvent(String keyword) {
        UmengAnalyticsAgent.onKeywordSearchEvent(this, keyword);
        GoogleAnalyticsAgent.onKeywordSearchEvent();
        TalkingDataAnalyticsAgent.onKeywordSearchEvent(this, keyword);
        BoatingAnalyticsAgent.onTaskEvent(0, ClientEventPackage.TaskEvent.Status.START,
                ClientEventPackage.TaskEvent.Result.SUCCESS, ClientEventPackage.TaskEvent.Action.SEARCH,
                String.format(URL, keyword), null, null);
    }

    /**
     * Same reporting as onKeywordSearchEvent but for a tapped hot query, with HOT_QUERY_URL as the
     * Boating label.
     */
    private void onHotQuerySearchEvent(String keyword) {
        UmengAnalyticsAgent.onHotQuerySearchEvent(this, keyword);
        GoogleAnalyticsAgent.onHotQuerySearchEvent();
        TalkingDataAnalyticsAgent.onHotQuerySearchEvent(this, keyword);
        BoatingAnalyticsAgent.onTaskEvent(0, ClientEventPackage.TaskEvent.Status.START,
                ClientEventPackage.TaskEvent.Result.SUCCESS, ClientEventPackage.TaskEvent.Action.SEARCH,
                String.format(HOT_QUERY_URL, keyword), null, null);
    }

    /**
     * Passing 0 for a slot removes its drawable, so the icon occupies only the right slot, which
     * is the slot the touch listener reads.
     */
    private void updateCleanSearchButton(boolean show) {
        if (show) {
            if (!showCleanSearch) {
                searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_grey600_18dp, 0);
                showCleanSearch = true;
            }
        } else {
            if (showCleanSearch) {
                searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                showCleanSearch = false;
            }
        }
    }

    private void searchBoxListener() {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon and asks for suggestions, unless it is the
                // keyword just searched (a hot-query tap sets it after its query), and empty text
                // hides the icon. This also fires for programmatic setText, including the clear
                // tap and hot-query taps.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    updateCleanSearchButton(false);
                } else {
                    updateCleanSearchButton(true);
                    if (!s.toString().equals(searchedKeyword)) {
                        requestSuggestions(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter on key-down is consumed even when the box is empty, so it never reaches default
        // handling; all other keys and the key-up pass through.
        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(searchBox.getText().toString())) {
                        String keyword = searchBox.getText().toString();
                        requestQuery(keyword);
                        onKeywordSearchEvent(keyword);
                    }

                    return true;
                }
                return false;
            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            // Index into getCompoundDrawables, which orders the drawables left, top, right,
            // bottom.
            final int DRAWABLE_RIGHT = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = searchBox.getCompoundDrawables()[DRAWABLE_RIGHT];
                    if (drawable == null) {
                        return false;
                    }

                    // A tap counts as a clear tap when its x, which is relative to the box, is at
                    // least the box's width minus the icon width minus 20 px. Clearing the text
                    // fires onTextChanged, which removes the icon.
                    if (event.getX() >= (searchBox.getWidth() - drawable.getBounds().width() - 20)) {
                        searchBox.setText("");
                    }
                }

                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchBox.getText().toString();
                // An empty box shows a toast instead of sending a query.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(SearchActivity.this, "输入关键词!", Toast.LENGTH_LONG).show();
                } else {
                    requestQuery(keyword);
                    onKeywordSearchEvent(keyword);
                }
            }
        });
    }

    /**
     * Offline, the cache is read with true and whatever it returns is shown, with null or empty
     * showing nothing. Online, it is read with false, and only a null result starts a network
     * fetch whose outcome goes to the handler as the hot-query success or failure code. Both
     * cached paths pass refreshCache false, so data read from the cache is not written back.
     */
    private void requestHotQueries() {

        boolean networkConnected = NetworkUtils.isNetworkConnected(this);
        if (!networkConnected) {
            List<String> hotQueries = DataCacheKeeper.readHotQueries(this, true);
            showHotQueries(hotQueries, false);
        } else {
            List<String> hotQueries = DataCacheKeeper.readHotQueries(this, false);
            if (hotQueries != null) {
                showHotQueries(hotQueries, false);
            } else {
                Log.i("Search", "request hot queries");
                String url = PostApi.buildHotQueriesUrl(Product.parseByPackageName(getPackageName()));
                HttpGetTask task = new HttpGetTask(null, handler, SearchHandler.MSG_REQUEST_HOT_QUERIES_SUCCESS,
                        SearchHandler.MSG_REQUEST_HOT_QUERIES_FAILED, url, null, null);
                task.execute();
            }
        }
    }

    /**
     * Views are looked up before the empty check so sectionHotQueries is set even with no hot
     * queries, because requestQuery dereferences it (initializeViews binds it first, for a search
     * made before the hot queries answer). Each call appends entries and leaves existing
     * children in the container.
     */
    public void showHotQueries(List<String> hotQueries, boolean refreshCache) {
        sectionHotQueries = findViewById(R.id.section_hot_queries);
        hotQueriesContainer = (ViewGroup) findViewById(R.id.hot_queries_container);

        if (CollectionUtils.isEmpty(hotQueries)) {
            Log.w("Search", "Hot queries is empty.");
            return;
        }

        // Only a caller passing true stores the list; the calls in requestHotQueries pass false.
        if (refreshCache) {
            DataCacheKeeper.writeHotQueries(this, hotQueries);
        }

        sectionHotQueries.setVisibility(View.VISIBLE);
        int red = getResources().getColor(R.color.red);
        int padding16 = getResources().getDimensionPixelSize(R.dimen.dp_16);
        // Each keyword becomes a red, 14sp TextView with dp_16 padding on the left, top and right
        // and none on the bottom.
        for (final String keyword : hotQueries) {
            TextView textView = new TextView(this);
            textView.setText(keyword);
            textView.setPadding(padding16, padding16, padding16, 0);
            textView.setTextColor(red);
            textView.setTextSize(14);

            hotQueriesContainer.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.hideKeyboard(searchBox, SearchActivity.this);
                    // requestQuery runs before setText so searchedKeyword already equals the
                    // keyword when onTextChanged fires. When offline, requestQuery returns before
                    // setting it, so setText also triggers requestSuggestions, which shows the
                    // no-network toast.
                    requestQuery(keyword);
                    searchBox.setText(keyword);
                    searchBox.setSelection(keyword.length());
                    onHotQuerySearchEvent(keyword);
                }
            });
        }

    }

    /**
     * Offline, this shows a toast and sends nothing. Online, it sets the lock before starting the
     * task, and the handler is given the suggestion success and failure codes.
     */
    private void requestSuggestions(String keyword) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(SearchActivity.this, "无网络连接!", Toast.LENGTH_SHORT).show();
        } else {
            if (!suggestLock.get()) {
                suggestLock.getAndSet(true);
                String url = PostApi.buildSuggestionUrl(keyword);
                HttpGetTask task = new HttpGetTask(null, handler, SearchHandler.MSG_REQUEST_SUGGESTION_SUCCESS,
                        SearchHandler.MSG_REQUEST_SUGGESTION_FAILED, url, null, null);
                task.execute();
            }
        }
    }

    /**
     * Offline, it returns before touching searchedKeyword, the hot-query section or the dialog.
     */
    private void requestQuery(String keyword) {
        KeyBoardUtils.hideKeyboard(searchBox, this);
        Log.i("Search", "request query, keyword: " + keyword);
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.toastImportant(this, "无网络连接!", Toast.LENGTH_SHORT);
            return;
        }

        // sectionHotQueries is bound in initializeViews, so this works even before showHotQueries
        // has run.
        sectionHotQueries.setVisibility(View.GONE);
        showProgressDialog();
        // Set before the request so the text watcher skips suggestions for this exact text
        // afterwards.
        searchedKeyword = keyword;

        String url = PostApi.buildQueryUrl(Product.parseByPackageName(getPackageName()), Product.getCategoryIds(getPackageName()), keyword, null, 0, 30);
        HttpGetTask task = new HttpGetTask(null, handler, SearchHandler.MSG_REQUEST_QUERY_SUCCESS,
                SearchHandler.MSG_REQUEST_QUERY_FAILED, url, null, null);
        task.execute();
    }

    /**
     * Null or empty lists return early. Otherwise the suggestion list replaces the results list,
     * and clearing suggestLock lets the next text change request again.
     */
    public void showSuggestion(List<String> suggestionList) {
        if (CollectionUtils.isEmpty(suggestionList) || suggestionList == null) {
            return;
        }

        if (suggestionList.size() < 1) {
            return;
        }

        suggestions.setVisibility(View.VISIBLE);
        timeLine.setVisibility(View.GONE);

        // A new adapter is built from each list, so earlier suggestions are dropped rather than
        // merged.
        suggestionAdapter = new ArrayAdapter<String>(this, R.layout.layout_suggestion_item, R.id.suggestion, suggestionList);
        suggestions.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();
        suggestLock.getAndSet(false);
    }

    /**
     * The dialog is dismissed first so it closes on both branches. An empty result hides the
     * timeline and leaves the suggestion list as it was. A non-empty result converts each PostBean
     * into a CardBean and shows them through a new TimeLineAdapter.
     */
    public void showQuery(List<PostBean> queryResult) {
        dismissProgressDialog();
        if (CollectionUtils.isEmpty(queryResult)) {
            Log.i("Search", "Search result is empty.");
            Toast.makeText(this, "查询无结果", Toast.LENGTH_LONG).show();
            timeLine.setVisibility(View.GONE);
        } else {
            Log.i("Search", "posts: " + queryResult.size());
            timeLine.setVisibility(View.VISIBLE);
            suggestions.setVisibility(View.GONE);

            List<CardBean> posts = CardBean.covert(queryResult);
            timeLine.setAdapter(new TimeLineAdapter(this, posts, "搜索结果页"));
        }
    }


    private void onSearchPageView() {
        UmengAnalyticsAgent.onSearchPageViewEvent(this);
        GoogleAnalyticsAgent.onSearchPageViewEvent();
        TalkingDataAnalyticsAgent.onSearchPageViewEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Translucent status bar only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must exist before requestHotQueries, whose task is given this handler.
        handler = new SearchHandler(this);

        // Views must be bound before searchBoxListener attaches listeners to them, and before the
        // keyboard is shown for the search box.
        initializeViews();
        KeyBoardUtils.showKeyboard(searchBox, this);
        searchBoxListener();
        requestHotQueries();

        onSearchPageView();
    }

    /**
     * The Boating page-show event fires on every resume, not just the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        BoatingAnalyticsAgent.onPageShow(ClientEventPackage.PageShowEvent.Type.PAGE, ClientEventPackage.PageShowEvent.Name.SEARCH_PAGE, null, null, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    /**
     * Dismissing before super keeps a showing dialog from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }


    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new dialog is made only when none is showing, so repeated queries never stack dialogs;
     * being cancelable lets Back close it.
     */
    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }
}
