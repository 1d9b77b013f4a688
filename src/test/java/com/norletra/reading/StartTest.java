/*
 * Starts MainActivity once and checks what application start-up set up: the image loader, the
 * splash ad id, the analytics init event and the drawer. It then waits for the home timeline and
 * checks that the first card opens the 技术热点 section with post 33200000.
 */
package com.norletra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norletra.library.ads.GDTAds;
import com.norletra.library.bean.card.CardBean;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheHomeTimelineOfTheDefaultTopics() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("YOUR_GDT_SPLASH_POS_ID", GDTAds.getSplashId());
        // The analytics agent records each event as text, and start-up logs one init for this
        // package.
        assertTrue(TCAgent.EVENTS.contains("init com.norletra.codecafe"));
        assertNotNull(activity.findViewById(R.id.drawer_layout));

        final ListView list = (ListView) activity.findViewById(R.id.main_list);
        // The page loads asynchronously, and a count above 1 means a card follows the search box
        // row.
        Waits.until("home timeline", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // position 0 is the search box
        CardBean first = (CardBean) list.getAdapter().getItem(1);
        assertEquals("技术热点", first.getTopic().getTitle());
        // Under the id scheme topic * 1000 + place, 33200000 is place 0 of topic 33200, the newest
        // post of the first default topic.
        assertEquals(33200000L, first.getPost().getId());
        // The first card of a topic opens a section.
        assertTrue(first.isSectionStart());
    }
}
