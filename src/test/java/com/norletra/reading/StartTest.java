package com.norletra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norletra.library.bean.card.CardBean;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeTimelineShowsPostsOfTheDefaultTopics() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.main_list);
        Waits.until("home timeline", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        CardBean first = (CardBean) list.getAdapter().getItem(1);
        assertEquals("技术热点", first.getTopic().getTitle());
        assertTrue(first.isSectionStart());
    }
}
