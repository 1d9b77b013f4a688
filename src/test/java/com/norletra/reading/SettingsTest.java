/*
 * Drives SettingsActivity and nearby helpers under Robolectric. It covers the stored switches,
 * night mode reaching the post screen's theme, the recommend, feedback and banner entries, the
 * share text chosen by package name, the date and probability gates of ads, and the timeline cards
 * plus PickApp. Tests that check started intents empty the queue first, so nextStartedActivity
 * returns only what the action under test started.
 */
package com.norletra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.library.bean.post.PostBean;
import com.norletra.library.common.RecommendToFriends;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.PostViewNativeActivity;
import com.norletra.library.utils.AdsUtils;
import com.norletra.reading.common.PickApp;
import com.norletra.reading.common.TimeLineBuilder;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;
import com.qq.e.ads.banner.BannerView;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SettingsTest extends AppTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the theme's windowBackground as a resource id, so the check compares resources, not
     * resolved colors.
     */
    private static int windowBackground(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.resourceId;
    }

    @Test
    public void togglesAreStoredAndNightModeDarkensThePostScreen() {
        SettingsActivity settings = open();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        // The title icon finishes the screen. The switches are still clicked and read on the same
        // instance afterwards.
        settings.findViewById(R.id.main_icon).performClick();
        assertTrue(settings.isFinishing());
        // The stored value is read first, so the test holds whatever the default is.
        boolean autoOffline = UserKeeper.readAutoOffline(settings);
        settings.findViewById(R.id.auto_offline).performClick();
        settings.findViewById(R.id.night_mode).performClick();
        assertEquals(!autoOffline, UserKeeper.readAutoOffline(settings));
        assertTrue(UserKeeper.readNightMode(settings));

        // A second instance reads night mode back as on. Two clicks turn it off and then on again,
        // which leaves it on for the post screen.
        SettingsActivity reopened = open();
        reopened.findViewById(R.id.night_mode).performClick();
        assertFalse(UserKeeper.readNightMode(reopened));
        reopened.findViewById(R.id.night_mode).performClick();

        // A minimal post JSON with just the fields this parse is given.
        PostBean post = PostBean.buildPost("{\"id\":7,\"category\":\"ESSAY\",\"title\":\"夜读\",\"rating\":1,\"views\":0,"
                + "\"comments\":0,\"favorites\":0,\"shares\":0,\"likes\":0,\"dislikes\":0,\"updatedTime\":0}");
        Intent intent = new Intent(context(), PostViewNativeActivity.class).putExtra("post", post);
        PostViewNativeActivity night = Robolectric.buildActivity(PostViewNativeActivity.class, intent).setup().get();
        // With night mode stored, the post screen's theme resolves its window background to
        // night_background.
        assertEquals(R.color.night_background, windowBackground(night));
    }

    @Test
    public void recommendFeedbackAndTheBannerReachTheirStandIns() {
        SettingsActivity settings = open();
        while (nextStartedActivity() != null) {
            // only what the settings start is of interest
        }
        settings.findViewById(R.id.recommend_to_friends).performClick();
        // Here recommending starts nothing and only logs "Not Defined" under its own tag.
        assertNull(nextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("RecommendToFriends").get(0).msg.contains("Not Defined"));

        int opened = FeedbackAgent.OPENED.size();
        settings.findViewById(R.id.feedback).performClick();
        assertEquals(opened + 1, FeedbackAgent.OPENED.size());

        ViewGroup ad = (ViewGroup) settings.findViewById(R.id.ad_content);
        // The banner view is the first child of ad_content. The first log line under the Settings
        // tag reports that no ad came.
        assertTrue(ad.getChildAt(0) instanceof BannerView);
        assertTrue(ShadowLog.getLogsForTag("Settings").get(0).msg.startsWith("BannerNoAD"));
    }

    @Test
    public void theRecommendTextFollowsTheProduct() {
        // The wrapper copies the real ApplicationInfo and changes only the package name, so every
        // other field stays as the app has it.
        ContextWrapper essay = new ContextWrapper(open()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.packageName = "com.norletra.reading.essay";
                return info;
            }
        };
        while (nextStartedActivity() != null) {
            // only the share is of interest
        }
        RecommendToFriends.share(essay);
        // The share goes through a chooser, and the real send intent rides in its EXTRA_INTENT.
        Intent chooser = nextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(RecommendToFriends.ESSAY_TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adsStayOffBeforeTheirDateAndFollowTheProbability() {
        // With the current ADS_SHOW_DATE the date gate is open. Probability 0 gives false and 100
        // gives true here.
        assertFalse(AdsUtils.disableByDate());
        assertFalse(AdsUtils.showAds(0));
        assertTrue(AdsUtils.showAds(100));
        String date = AdsUtils.ADS_SHOW_DATE;
        try {
            // A far-future date closes the gate even at probability 100. The finally block puts
            // the static back for later tests.
            AdsUtils.ADS_SHOW_DATE = "29991231";
            assertTrue(AdsUtils.disableByDate());
            assertFalse(AdsUtils.showAds(100));
        } finally {
            AdsUtils.ADS_SHOW_DATE = date;
        }
    }

    @Test
    public void timelineCardsAndPickAppReachTheirStandIns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = new ListView(main);
        // The two builders add their views ahead of an empty adapter, so position 0 is the
        // feedback card and position 1 the apps card.
        TimeLineBuilder.addUserFeedback(main, list);
        TimeLineBuilder.addAppsRecommend(main, list);
        list.setAdapter(new android.widget.ArrayAdapter<String>(main, R.layout.layout_suggestion_item));
        int opened = FeedbackAgent.OPENED.size();
        list.getAdapter().getView(0, null, list).findViewById(R.id.action_button).performClick();
        assertEquals(opened + 1, FeedbackAgent.OPENED.size());
        list.getAdapter().getView(1, null, list).performClick();
        // Tapping the apps card shows only a loading toast.
        assertEquals("加载中...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        PickApp.banner(main, "key", "secret", "banner");
        PickApp.appWall(main, "key", "secret", "wall");
        // The banner is added to the content frame asynchronously, one view more than before. The
        // app wall and the banner together log at least two lines under Ads.
        Waits.until("the banner shown", () -> content.getChildCount() == views + 1);
        assertTrue(ShadowLog.getLogsForTag("Ads").size() >= 2);
    }
}
