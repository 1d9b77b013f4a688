/*
 * Drives MainActivity under Robolectric through pull-to-refresh, the navigation drawer, the splash
 * ad, the search box and fab, network loss and card dismissal. Each test checks what the screen
 * shows and which activity or feedback window opens. Local helpers read the timeline list, the
 * first post behind the search box row and the drawer titles. AppTest supplies the context,
 * network switching, row clicks, toasts and the queue of started intents. Several tests empty that
 * queue first, because starting MainActivity can already have started other screens.
 */
package com.norletra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.norletra.library.bean.Topic;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.data.DefaultCards;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.SearchActivity;
import com.norletra.library.ui.SubscribeActivity;
import com.norletra.library.ui.adapter.TimeLineAdapter;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    private static ListView timeline(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.main_list);
    }

    /**
     * Position 0 of the timeline adapter is the search box, so item 1 is the first card. The cast
     * fails if no card has loaded yet.
     */
    private static long firstPostId(ListView list) {
        return ((CardBean) list.getAdapter().getItem(1)).getPost().getId();
    }

    /**
     * Null adapter items are skipped. An item whose title is null still adds a null entry, and the
     * drawer check expects one.
     */
    private static List<String> menuTitles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item != null) {
                titles.add(((com.norletra.library.bean.ItemBean) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void pullToRefreshLoadsAnotherPageAtAMultipleOfFive() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = timeline(activity);
        // The first page loads asynchronously. A count above 1 means at least one card follows the
        // search box.
        Waits.until("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // A refresh swaps in a new adapter, so a change of identity signals that the next page has
        // arrived.
        final Object firstAdapter = list.getAdapter();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        HomeFragment fragment = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.main_frame);
        // The indicator is set by hand before onRefresh so that the final assert proves the
        // refresh clears it.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        Waits.until("another page", () -> list.getAdapter() != firstAdapter);

        // Post ids are topic * 1000 + place, and 33200000 is the first post of the first page. A
        // refreshed first id of 33200035 gives offset 35, which passes the range 20 to 70 and the
        // step of 5.
        long offset = firstPostId(list) - 33200000L;
        assertTrue("offset " + offset, offset >= 20 && offset <= 70 && offset % 5 == 0);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void drawerListsItsEntriesInOrderAndEachStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.navigation_menu);
        List<String> titles = menuTitles(menu);
        assertEquals(Arrays.asList("首页", "我的收藏", "离线缓存", "文章订阅", "技术热点"), titles.subList(0, 5));
        // Titles 13 to 18 are read by title index, not by adapter position. The null sits between
        // 添加更多 and 设置.
        assertEquals(Arrays.asList("产品设计", "添加更多", null, "设置", "用户反馈", "应用精选"), titles.subList(13, 19));

        nextStartedActivity(); // the splash ad, when it shows
        // Each row holds the adapter position to click, the activity expected to start and an
        // extra that must be present, or null when no extra is checked. Positions run one above
        // the title indices, since menuTitles drops one null item before position 2: position 17
        // is 设置 at title index 16.
        Object[][] expected = {
                {2, PostTimeLineActivity.class, "favorite"}, {3, PostTimeLineActivity.class, "offline"},
                {5, PostTimeLineActivity.class, "topic"}, {15, SubscribeActivity.class, null},
                {17, SettingsActivity.class, null}};
        for (Object[] entry : expected) {
            clickRow(menu, (Integer) entry[0]);
            Intent started = nextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            if (entry[2] != null) {
                assertTrue(started.getExtras().containsKey((String) entry[2]));
            }
        }
        // Position 18 opens the feedback window instead of an activity. FeedbackAgent.OPENED keeps
        // every opening, and its last entry is the prompt text.
        clickRow(menu, 18);
        assertEquals("有什么意见和建议，请告诉我们", FeedbackAgent.OPENED.get(FeedbackAgent.OPENED.size() - 1));
    }

    @Test
    public void menuFollowsAChangeOfTheSubscribedTopics() {
        // The controller is kept so the same activity can be paused and resumed after the stored
        // topics change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = (ListView) controller.get().findViewById(R.id.navigation_menu);
        int before = menu.getAdapter().getCount();

        UserKeeper.writeUserSubscribeTopics(context(), Arrays.asList(
                new Topic(30500, "Java", "Java开发", null, null, true), new Topic(30600, "Python", "Python开发", null, null, true)));
        // Resuming rebuilds the menu from the topics now stored by UserKeeper.
        controller.pause().resume();

        // Two stored topics leave the menu eight items shorter than the default one. They appear
        // at title indices 4 and 5, just before 添加更多.
        assertEquals(before - 8, menu.getAdapter().getCount());
        assertEquals(Arrays.asList("Java开发", "Python开发", "添加更多"), menuTitles(menu).subList(4, 7));
    }

    @Test
    public void theSplashAdGivesWayWhenNoAdComes() {
        com.norletra.library.ui.AdSplashActivity splash =
                Robolectric.buildActivity(com.norletra.library.ui.AdSplashActivity.class).setup().get();
        // With no ad delivered, the splash finishes itself during setup.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void searchBoxAndFabOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStartedActivity();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(SubscribeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // One ACTION_DOWN at (1, 1) on the search box is enough to start the search screen.
        activity.findViewById(R.id.search_box).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(SearchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheCachedPageShowsAndTheOfflineListOpens() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = timeline(first);
        Waits.until("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        long cachedFirst = firstPostId(list);

        // The second card's post is stored with the last upsert flag set. The second start's
        // offline list needs such a post.
        PostBean offlinePost = ((CardBean) list.getAdapter().getItem(2)).getPost();
        new DatabaseHandler(context()).upsert(offlinePost, false, false, true);
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        nextStartedActivity();
        while (nextStartedActivity() != null) {
            // drop what the first start opened
        }

        // The second start has no network, so it falls back to the page the first start cached
        // (same first post id). It also opens the offline list with a toast.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(cachedFirst, firstPostId(timeline(second)));
        Intent started = nextStartedActivity();
        assertEquals(PostTimeLineActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("offline", false));
        assertEquals("无网络，进入离线缓存.", latestToastText());
    }

    @Test
    public void withoutNetworkOrCacheTheHomeTellsSo() {
        // The network is turned off before the first start, so there is no cache: the timeline
        // gets no adapter, and a toast says why.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(timeline(activity).getAdapter());
        assertEquals("网络未连接", latestToastText());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        ((HomeFragment) activity.getFragmentManager().findFragmentById(R.id.main_frame)).onRefresh();
        // A refresh with no network still clears the indicator.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void cardsRemovedOneAfterAnotherLeaveTheRest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third card is kept as a reference, so the final comparison checks that this exact
        // object survives.
        CardBean third = DefaultCards.newUserNote();
        List<CardBean> cards = new ArrayList<>(Arrays.asList(DefaultCards.newUserNote(), DefaultCards.newUserNote(), third));
        TimeLineAdapter adapter = new TimeLineAdapter(activity, cards, "首页");
        ListView list = new ListView(activity);
        // A null convertView makes fresh rows. Clicking a row's action button starts that card's
        // removal animation on the button's parent.
        View first = adapter.getView(0, null, list).findViewById(R.id.action_button);
        View second = adapter.getView(1, null, list).findViewById(R.id.action_button);
        first.performClick();
        second.performClick();
        for (View card : new View[] {(View) first.getParent(), (View) second.getParent()}) {
            Transformation transformation = new Transformation();
            // Stepping each animation from 0 to 60000 ms runs it past its end, so its removal
            // takes effect. Both clicks run before this, to check that the second removal does not
            // undo or repeat the first.
            card.getAnimation().getTransformation(0, transformation);
            card.getAnimation().getTransformation(60000, transformation);
        }
        assertEquals(Arrays.asList(third), cards);
    }
}
