/*
 * Drives the post timeline screen through Robolectric. A topic's timeline opened from the main
 * drawer lists 20 cards, and its footer adds 20 more, but only the first page is written to the
 * topic cache. A page stored offline can still be listed with the network off. The favorites and
 * offline lists read what DatabaseHandler holds, and clearing the offline list leaves the favorite
 * stored. Each screen is built from the intent the app itself starts, so earlier intents are
 * drained before the click whose intent is wanted, and Waits.until polls for background loads.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.library.apis.DataCacheKeeper;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PostTimeLineTest extends AppTest {

    /** Starts the app and opens an entry of its drawer: 2 favorites, 3 offline, 5 the first topic. */
    private static PostTimeLineActivity openFromDrawer(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity may start activities while it sets up; draining them leaves the drawer
        // click's intent as the next one returned.
        while (nextStartedActivity() != null) {
            // only the drawer's entry is of interest
        }
        clickRow((ListView) main.findViewById(R.id.navigation_menu), position);
        Intent intent = nextStartedActivity();
        // The timeline is built from the intent the drawer produced, so its extras are exactly
        // what the drawer sends.
        return Robolectric.buildActivity(PostTimeLineActivity.class, intent).setup().get();
    }

    private static ListView timeline(PostTimeLineActivity activity) {
        return (ListView) activity.findViewById(R.id.time_line);
    }

    /**
     * Counts data rows only. Once a header or footer is added, the adapter's count includes them,
     * so with one footer and 20 cards getCount() is 21 and this returns 20. A missing adapter
     * counts as 0.
     */
    private static int cards(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void topicTimelinePagesWithItsFooterAndCachesTheFirstPage() {
        PostTimeLineActivity activity = openFromDrawer(5);
        final ListView list = timeline(activity);
        Waits.until("first page", () -> cards(list) == 20);
        assertEquals("技术热点", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // One footer is attached while further pages can still be asked for.
        assertEquals(1, list.getFooterViewsCount());

        // With a single footer, the last adapter position is the footer row. Clicking its view
        // asks for the next page, and 20 more cards make 40.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Waits.until("second page", () -> cards(list) == 40);
        // Position headers + 20 is the 21st card, the first one of the second page.
        CardBean twentyFirst = (CardBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 20);
        assertEquals(33200020L, twentyFirst.getPost().getId());

        // The cache read starting at 0 holds the 20 posts of the first page, but the same read
        // starting at 20 yields null: the second page is listed without being cached.
        assertEquals(20, DataCacheKeeper.readTopicPosts(activity, 33200, 0, 20, false).size());
        assertNull(DataCacheKeeper.readTopicPosts(activity, 33200, 20, 20, false));

        // Refreshes until a full page replaces a full one: the footer stays single.
        boolean fullAfterFull = false;
        // Retries up to 50 refreshes and stops at the first one where a footer was attached
        // before, the adapter was replaced and a full page of 20 came back.
        for (int i = 0; i < 50 && !fullAfterFull; i++) {
            boolean attached = list.getFooterViewsCount() == 1;
            ListAdapter before = list.getAdapter();
            activity.onRefresh();
            // The dialog taken right after onRefresh is the refresh's progress dialog. Waiting for
            // it to close keeps one refresh from overlapping the next.
            Dialog progress = ShadowDialog.getLatestDialog();
            Waits.until("refreshed page", () -> !progress.isShowing());
            // Whatever a refresh returns, the footer must never be added a second time.
            assertTrue(list.getFooterViewsCount() <= 1);
            fullAfterFull = attached && list.getAdapter() != before && cards(list) == 20;
        }
        assertTrue(fullAfterFull);
    }

    @Test
    public void aPageCachedOfflineIsListedWithoutNetwork() {
        // The network is switched on explicitly so the first half runs online before it is turned
        // off below.
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        PostTimeLineActivity topic = openFromDrawer(5);
        final ListView list = timeline(topic);
        Waits.until("first page", () -> cards(list) == 20);
        // On a topic timeline the secondary icon stores the listed page for offline reading. The
        // waits below check its rows, a post body and an image it references.
        topic.findViewById(R.id.secondary_icon).performClick();

        final DatabaseHandler db = new DatabaseHandler(topic);
        Waits.until("page stored offline", () -> db.getOfflines(0, 50).size() == 20);
        String content = db.getPostContent(33200000L);
        // The stored body keeps its img tags; the assertion message prints the body on failure.
        assertTrue(content, content.contains("<img"));
        // The image is fetched into ImageLoader's disk cache in the background, so the test polls
        // for it.
        Waits.until("images cached", () -> ImageLoader.getInstance().getDiskCache()
                .get("http://www.sample-host.example/images/memory_chart.gif") != null);

        // With the network off, the offline entry must still list all 20 stored posts.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        PostTimeLineActivity offline = openFromDrawer(3);
        assertEquals("离线缓存", ((TextView) offline.findViewById(R.id.title)).getText().toString());
        assertEquals(20, cards(timeline(offline)));
    }

    @Test
    public void favoritesAreListedAndClearAllEmptiesTheOfflineList() {
        // Two posts are written straight to the database: post 1 with the first flag set and post
        // 2 without. Both carry the last flag, and the offline count of 2 below shows both are
        // listed there.
        DatabaseHandler db = new DatabaseHandler(context());
        PostBean favorite = PostBean.buildPost("{\"id\":1,\"category\":\"ESSAY\",\"title\":\"收藏的文章\",\"rating\":1,"
                + "\"views\":0,\"comments\":0,\"favorites\":1,\"shares\":0,\"likes\":0,\"dislikes\":0,\"updatedTime\":0}");
        PostBean cached = PostBean.buildPost("{\"id\":2,\"category\":\"ESSAY\",\"title\":\"缓存的文章\",\"rating\":1,"
                + "\"views\":0,\"comments\":0,\"favorites\":0,\"shares\":0,\"likes\":0,\"dislikes\":0,\"updatedTime\":0}");
        db.upsert(favorite, true, false, true);
        db.upsert(cached, false, false, true);

        PostTimeLineActivity favorites = openFromDrawer(2);
        assertEquals(1, cards(timeline(favorites)));
        // Refreshing the favorites list must keep the list visible rather than switching to the
        // empty layout.
        favorites.onRefresh();
        assertEquals(View.VISIBLE, timeline(favorites).getVisibility());
        assertEquals("收藏的文章", ((CardBean) timeline(favorites).getAdapter().getItem(0)).getPost().getTitle());

        PostTimeLineActivity offline = openFromDrawer(3);
        assertEquals(2, cards(timeline(offline)));
        // On the offline list the secondary icon asks for confirmation first. The positive button
        // confirms, and idling the main looper runs what the click posts.
        offline.findViewById(R.id.secondary_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen shows its empty layout, yet the database still returns one offline row and
        // post 1 is still stored, so clearing spares the favorite.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(1, db.getOfflines(0, 10).size());
        assertNotNull(db.getPost(1));
    }

    @Test
    public void withBothFlagsTheTitleSaysOfflineButFavoritesAreListed() {
        DatabaseHandler db = new DatabaseHandler(context());
        PostBean cached = PostBean.buildPost("{\"id\":3,\"category\":\"ESSAY\",\"title\":\"仅缓存\",\"rating\":1,"
                + "\"views\":0,\"comments\":0,\"favorites\":0,\"shares\":0,\"likes\":0,\"dislikes\":0,\"updatedTime\":0}");
        db.upsert(cached, false, false, true);
        // Both flags are set. The title follows the offline flag, but the list shows favorites,
        // and there are none. The only stored post is not a favorite, so the empty layout is
        // visible.
        Intent intent = new Intent(context(), PostTimeLineActivity.class).putExtra("offline", true).putExtra("favorite", true);
        PostTimeLineActivity activity = Robolectric.buildActivity(PostTimeLineActivity.class, intent).setup().get();
        assertEquals("离线缓存", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
    }
}
