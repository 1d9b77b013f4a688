/*
 * Tests how a post's pictures are shown: a card on the home timeline opens WeiboFeedViewActivity,
 * which shows several pictures in a grid or a single picture in its own view. Tapping a picture
 * opens the pager or the single photo screen with the URLs passed as intent extras. GIF pictures
 * are shown through GifDrawable. Each step builds the next activity from the intent the previous
 * one started, after draining older started activities.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import uk.co.senab.photoview.PhotoView;

public class PhotoAndFeedTest extends AppTest {

    private static WeiboFeedViewActivity openFeed(PostBean post) {
        Intent intent = new Intent(context(), WeiboFeedViewActivity.class).putExtra("post", post);
        return Robolectric.buildActivity(WeiboFeedViewActivity.class, intent).setup().get();
    }

    @Test
    public void aWeiboCardOpensItsFeedWithPicturesFavoriteCommentsAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView home = (ListView) main.findViewById(R.id.main_list);
        // Waits for more than eight home timeline entries before looking for the card.
        Waits.until("home timeline", () -> home.getAdapter() != null && home.getAdapter().getCount() > 8);
        int card = -1;
        // Scans from position 1 and stops at the first card whose post id is 30200002, leaving
        // card at -1 if none matches.
        for (int i = 1; i < home.getAdapter().getCount() && card < 0; i++) {
            if (((CardBean) home.getAdapter().getItem(i)).getPost().getId() == 30200002L) {
                card = i;
            }
        }
        // Drains activities started while the home screen loaded, so the next one read is the
        // card's.
        while (nextStartedActivity() != null) {
            // only the card's screen is of interest
        }
        home.getAdapter().getView(card, null, home).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(WeiboFeedViewActivity.class.getName(), opened.getComponent().getClassName());

        WeiboFeedViewActivity feed = Robolectric.buildActivity(WeiboFeedViewActivity.class, opened).setup().get();
        assertEquals("周末的技术沙龙照片，感谢各位到场的朋友！", ((TextView) feed.findViewById(R.id.feed_text)).getText().toString());
        // The multi-picture grid is shown and the single thumbnail hidden. Child 3 is visible and
        // child 4 hidden, so exactly four pictures are laid out, matching the four URLs checked
        // below.
        GridLayout grid = (GridLayout) feed.findViewById(R.id.thumbnails);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.thumbnail).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(3).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(4).getVisibility());

        feed.findViewById(R.id.section_favorite).performClick();
        // Tapping favorite stores the post as a favorite in the local database at once.
        assertTrue(new DatabaseHandler(feed).isFavorite(30200002L));
        feed.findViewById(R.id.section_comment).performClick();
        assertEquals(30200002L, nextStartedActivity().getLongExtra("item_id", 0));
        feed.findViewById(R.id.section_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());

        // Tapping the third picture, index 2, must open the pager at page 2 with all four URLs.
        grid.getChildAt(2).performClick();
        Intent pager = nextStartedActivity();
        ArrayList<String> urls = pager.getStringArrayListExtra("picture_urls");
        assertEquals(4, urls.size());
        PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, pager).setup().get();
        ViewPager viewPager = (ViewPager) photos.findViewById(R.id.view_pager);
        assertEquals(2, viewPager.getCurrentItem());
        // Moving to index 3 reaches the last of the four pages.
        viewPager.setCurrentItem(3);
        assertEquals(3, viewPager.getCurrentItem());
    }

    @Test
    public void aSinglePictureOpensZoomableAndAGifShowsThroughGifDrawable() {
        // A post with one picture shows the single thumbnail and hides the grid.
        WeiboFeedViewActivity feed = openFeed(serverPost(30100002L));
        ImageView single = (ImageView) feed.findViewById(R.id.thumbnail);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.thumbnails).getVisibility());
        while (nextStartedActivity() != null) {
            // only the picture's screen is of interest
        }
        single.performClick();
        Intent one = nextStartedActivity();
        // The default passed here is true, so false shows the extra was sent explicitly as not a
        // GIF.
        assertFalse(one.getBooleanExtra("is_gif", true));
        final PhotoView photo = (PhotoView) Robolectric.buildActivity(PhotoViewActivity.class, one).setup().get()
                .findViewById(R.id.photo_view);
        // the server's pictures are 64 x 64; the placeholder is 64 x 48
        Waits.until("the picture", () -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicHeight() == 64);

        // Opens the photo screen directly with a GIF URL and the GIF flag set.
        Intent gifIntent = new Intent(context(), PhotoViewActivity.class)
                .putExtra("picture_url", "http://www.sample-host.example/images/memory_chart.gif").putExtra("is_gif", true);
        final ImageView gif = (ImageView) Robolectric.buildActivity(PhotoViewActivity.class, gifIntent).setup().get()
                .findViewById(R.id.gif_image_view);
        Waits.until("the GIF", () -> gif.getDrawable() instanceof GifDrawable);
        // Checks the intrinsic width of 40 of the drawable loaded from the server's GIF.
        assertEquals(40, gif.getDrawable().getIntrinsicWidth());
    }
}
