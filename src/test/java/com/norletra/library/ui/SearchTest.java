/*
 * Covers the search screen: opening it from the home search box, the hot queries shown before any
 * search, results that open a post, suggestions while typing, and the toasts for an empty query,
 * no network and no results. Results, suggestions and the hot-query section share the screen, and
 * the tests assert which of them is visible after each step. One test blocks AsyncTask's serial
 * executor so that a search is clicked while tasks queued behind the blocker cannot run.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static ViewGroup hotQueries(SearchActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.hot_queries_container);
    }

    @Test
    public void aSearchFromTheHomeBoxListsPostsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (nextStartedActivity() != null) {
            // only the search box's screen is of interest
        }
        // The box starts the search screen on a touch down rather than a click; the event is at
        // 1,1 with times 0.
        main.findViewById(R.id.search_box).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStartedActivity()).setup().get();
        // Hot queries load in the background; the test waits for their views before searching.
        Waits.until("hot queries", () -> hotQueries(search).getChildCount() > 0);

        ((EditText) search.findViewById(R.id.search_box)).setText("并发");
        search.findViewById(R.id.search_button).performClick();
        final ListView results = (ListView) search.findViewById(R.id.time_line);
        Waits.until("results", () -> results.getAdapter() != null);
        // The first result card's post must be the one whose title begins Java 并发编程入门.
        PostBean first = ((CardBean) results.getAdapter().getItem(0)).getPost();
        assertTrue(first.getTitle(), first.getTitle().startsWith("Java 并发编程入门"));

        // Clicking a result opens the native post screen with that same post.
        results.getAdapter().getView(0, null, results).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(PostViewNativeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getId(), ((PostBean) opened.getSerializableExtra("post")).getId());
    }

    @Test
    public void aTappedHotQueryKeepsItsResultsAndTypedTextGetsSuggestions() {
        final SearchActivity search = open();
        Waits.until("hot queries", () -> hotQueries(search).getChildCount() > 0);
        // Each hot query is a TextView holding the query text, and tapping it runs that search.
        TextView hot = (TextView) hotQueries(search).getChildAt(0);
        assertEquals("android", hot.getText().toString());
        hot.performClick();
        final ListView results = (ListView) search.findViewById(R.id.time_line);
        final ListView suggestions = (ListView) search.findViewById(R.id.suggestions);
        Waits.until("results", () -> results.getAdapter() != null);
        Waits.forEveryTask();
        // After a hot-query search, the hot section and the suggestions are hidden and the results
        // are shown.
        assertEquals(View.GONE, search.findViewById(R.id.section_hot_queries).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());

        ((EditText) search.findViewById(R.id.search_box)).setText("andr");
        Waits.until("suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("Android 性能优化实践", suggestions.getAdapter().getItem(0));
        assertEquals(View.GONE, results.getVisibility());

        ((EditText) search.findViewById(R.id.search_box)).setText("java 并");
        Waits.until("suggestions of text with a space", () -> "Java 并发编程入门".equals(suggestions.getAdapter().getItem(0)));
    }

    @Test
    public void hotQueriesComeFromTheCacheWithoutNetwork() {
        final SearchActivity online = open();
        Waits.until("hot queries", () -> hotQueries(online).getChildCount() > 0);
        int count = hotQueries(online).getChildCount();

        // Offline, the hot queries come from a cache and number the same as online.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        SearchActivity offline = open();
        assertEquals(count, hotQueries(offline).getChildCount());
        // An empty box shows 输入关键词!, while text with no network shows 无网络连接!, checked in that
        // order.
        offline.findViewById(R.id.search_button).performClick();
        assertEquals("输入关键词!", ShadowToast.getTextOfLatestToast());
        ((EditText) offline.findViewById(R.id.search_box)).setText("Java");
        offline.findViewById(R.id.search_button).performClick();
        assertEquals("无网络连接!", latestToastText());
    }

    @Test
    public void aSearchBeforeTheHotQueriesAnswerListsItsPosts() throws Exception {
        // A task waiting on the latch occupies AsyncTask's serial executor, which runs one task at
        // a time. Tasks queued after it stay queued until countDown.
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.search_box)).setText("并发");
        // The search is clicked while the executor is blocked; after the gate opens, the results
        // must still arrive.
        search.findViewById(R.id.search_button).performClick();
        gate.countDown();
        final ListView results = (ListView) search.findViewById(R.id.time_line);
        Waits.until("results", () -> results.getAdapter() != null);
    }

    @Test
    public void aSearchWithoutResultsSaysSo() {
        final SearchActivity search = open();
        ((EditText) search.findViewById(R.id.search_box)).setText("没有这样的文章");
        search.findViewById(R.id.search_button).performClick();
        Waits.until("the answer", () -> "查询无结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.time_line).getVisibility());
    }
}
