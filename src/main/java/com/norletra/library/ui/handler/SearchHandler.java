/*
 * Delivers search results to SearchActivity for three request kinds: suggestions, the query
 * itself, and hot queries. Suggestion and hot-query bodies become string lists through GSonUtils.
 * Query results become PostBean objects through the search-result builder. A suggestion failure is
 * reported by calling showSuggestion with null. Query and hot-query failures produce no callback
 * at all. Messages arriving after the activity was collected or began finishing are logged and
 * dropped.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.bean.post.PostBean;
import com.norletra.library.task.HttpTaskResponse;
import com.norletra.library.ui.SearchActivity;
import com.norletra.library.utils.GSonUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchHandler extends Handler {
    private static final String TAG = "SearchHandler";

    /**
     * Codes come in success/failure pairs: 1/2 suggestions, 3/4 query, 5/6 hot queries.
     */
    public final static int MSG_REQUEST_SUGGESTION_SUCCESS = 0x0001;
    public final static int MSG_REQUEST_SUGGESTION_FAILED = 0x0002;
    public final static int MSG_REQUEST_QUERY_SUCCESS = 0x0003;
    public final static int MSG_REQUEST_QUERY_FAILED = 0x0004;
    public final static int MSG_REQUEST_HOT_QUERIES_SUCCESS = 0x0005;
    public final static int MSG_REQUEST_HOT_QUERIES_FAILED = 0x0006;

    private WeakReference<SearchActivity> mActivity;

    public SearchHandler(SearchActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        SearchActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "SearchActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        HttpTaskResponse response;
        switch (msg.what) {
            case MSG_REQUEST_SUGGESTION_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Success and failure share showSuggestion. The failure branch below passes null,
                // so the activity must accept a null list as well as a parsed one.
                List<String> suggestions = GSonUtils.toList(response.getResponse());
                activity.showSuggestion(suggestions);
                break;
            case MSG_REQUEST_SUGGESTION_FAILED:
                activity.showSuggestion(null);
                break;
            case MSG_REQUEST_QUERY_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                // Parsed with buildPostsFromSearchResult, not the buildPosts used for favorites
                // and timelines.
                List<PostBean> list = PostBean.buildPostsFromSearchResult(response.getResponse());
                activity.showQuery(list);
                break;
            case MSG_REQUEST_QUERY_FAILED:
                break;
            case MSG_REQUEST_HOT_QUERIES_SUCCESS:
                response = (HttpTaskResponse) msg.obj;
                String responseString = response.getResponse();
                List<String> hotQueries = GSonUtils.toList(responseString);
                // Unlike suggestions, the parsed list goes to a separate method, together with a
                // constant true flag.
                activity.showHotQueries(hotQueries, true);
                break;
            case MSG_REQUEST_HOT_QUERIES_FAILED:
                break;
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }
    }
}
