/*
 * Exercises the topic subscription screen. It covers following and unfollowing while signed in,
 * how a followed topic is marked, and how that reaches the drawer and home timeline. It also
 * covers the cached topic list offline and the no-login and failure paths. The row helper finds a
 * topic's adapter position, and follow builds that row afresh to read its button, so each check
 * sees the adapter's current state.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;

import com.norletra.library.bean.Topic;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class SubscribeTest extends AppTest {

    private static SubscribeActivity open() {
        return Robolectric.buildActivity(SubscribeActivity.class).setup().get();
    }

    /**
     * Linear search over the adapter; a missing topic fails the test with its id.
     */
    private static int row(ListView topics, int topicId) {
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            if (((Topic) topics.getAdapter().getItem(i)).getId() == topicId) {
                return i;
            }
        }
        throw new AssertionError("no topic " + topicId);
    }

    private static Button follow(ListView topics, int topicId) {
        // getView with no convertView builds a new row on each call, so the button's text reflects
        // the latest data rather than an earlier view.
        return (Button) topics.getAdapter().getView(row(topics, topicId), null, topics).findViewById(R.id.follow);
    }

    @Test
    public void subscribingReachesTheServerAndTheDrawerAndHomeFollow() {
        long uid = signIn("subscriber-token").getUid();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = (ListView) main.get().findViewById(R.id.navigation_menu);
        while (nextStartedActivity() != null) {
            // only the drawer's entry is of interest
        }
        // Drawer row 15 opens the subscription screen. The home screen is paused here and resumed
        // below, after the subscription changes.
        clickRow(menu, 15);
        main.pause();
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, nextStartedActivity()).setup().get();
        final ListView topics = (ListView) subscribe.findViewById(R.id.topics);
        Waits.until("topics", () -> topics.getAdapter() != null);
        // The server offers 12 topics.
        assertEquals(12, topics.getAdapter().getCount());

        // Following 30700 completes in the background; the button text 已关注 marks it.
        follow(topics, 30700).performClick();
        Waits.until("subscribed", () -> "已关注".contentEquals(follow(topics, 30700).getText()));
        Button subscribed = follow(topics, 30700);
        // Row 0 is compared unless it holds 30700 itself, in which case row 1 is used. A followed
        // button must have a different background colour.
        Button other = (Button) topics.getAdapter().getView(row(topics, 30700) == 0 ? 1 : 0, null, topics)
                .findViewById(R.id.follow);
        assertNotEquals(((GradientDrawable) subscribed.getBackground()).getColor(),
                ((GradientDrawable) other.getBackground()).getColor());
        // The stored subscription list must start with the new topic.
        List<Topic> stored = UserKeeper.readUserSubscribedTopics(subscribe, Product.CODE_CAFE, false);
        assertEquals(30700, stored.get(0).getId());

        main.resume();
        // After resume, drawer position 5 is the followed topic and the home list's second card
        // belongs to it.
        assertEquals("iOS开发", ((com.norletra.library.bean.ItemBean) menu.getAdapter().getItem(5)).getTitle());
        final ListView home = (ListView) main.get().findViewById(R.id.main_list);
        Waits.until("home of the new topic", () -> home.getAdapter() != null && home.getAdapter().getCount() > 1
                && ((CardBean) home.getAdapter().getItem(1)).getTopic().getId() == 30700);

        follow(topics, 30700).performClick();
        Waits.until("unsubscribed", () -> "+关注".contentEquals(follow(topics, 30700).getText()));
        // Unfollowing the only followed topic leaves the server list empty.
        assertEquals("[]", get("http://posts.sample-host.example/api/v1/posts/topic/subscribes?uid=" + uid));
    }

    @Test
    public void storedSubscriptionsAreMarkedAndTheTopicsComeFromTheCacheOffline() {
        // A subscription stored beforehand marks 30500 as followed, while 30600 stays unfollowed.
        UserKeeper.writeUserSubscribeTopics(context(), Arrays.asList(new Topic(30500, "Java", "Java开发", null, null, true)));
        SubscribeActivity first = open();
        final ListView topics = (ListView) first.findViewById(R.id.topics);
        Waits.until("topics", () -> topics.getAdapter() != null);
        assertEquals("已关注", follow(topics, 30500).getText().toString());
        assertEquals("+关注", follow(topics, 30600).getText().toString());

        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        // Offline, the list is read right after setup from the cache, with the same 12 topics and
        // the same mark.
        ListView cached = (ListView) open().findViewById(R.id.topics);
        assertEquals(12, cached.getAdapter().getCount());
        assertEquals("已关注", follow(cached, 30500).getText().toString());
    }

    @Test
    public void subscribingWithoutLoginAsksForItAndAFailedListSaysSo() {
        SubscribeActivity activity = open();
        final ListView topics = (ListView) activity.findViewById(R.id.topics);
        Waits.until("topics", () -> topics.getAdapter() != null);
        follow(topics, 30700).performClick();
        // Reading the title behind a null check makes a missing dialog fail as a mismatch against
        // null rather than as an exception.
        assertEquals("请先登录", org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        Intent rowClick = null;
        // A click on the row itself opens the topic, passed as a serializable extra named topic.
        topics.getAdapter().getView(row(topics, 30700), null, topics).performClick();
        rowClick = nextStartedActivity();
        assertEquals(30700, ((Topic) rowClick.getSerializableExtra("topic")).getId());

        // The failure message is sent straight to a new SubscribeHandler while a progress dialog
        // shows. Idling the main looper then handles it, which produces the toast.
        activity.showProgressDialog();
        new com.norletra.library.ui.SubscribeHandler(activity).sendEmptyMessage(com.norletra.library.ui.SubscribeHandler.MSG_REQUEST_TOPICS_FAILED);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请求列表失败，谢重试！", latestToastText());
    }
}
