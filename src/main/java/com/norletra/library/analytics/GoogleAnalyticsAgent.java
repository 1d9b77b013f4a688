/*
 * Sets up one Google Analytics tracker in static fields and sends fixed category/action events
 * through it. init must run before any event method, because getDefaultTracker returns the static
 * tracker, which is null until then. Post events first store topic, post id and title on the
 * tracker with set, then send a Post event. The other methods send a bare category/action pair.
 */
package com.norletra.library.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsAgent {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // The dispatch period is in seconds, so queued hits are sent every 1800 s, that is every
        // 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-1");
        // Exception reporting, advertising id collection and automatic activity screen views are
        // switched on for this tracker.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public synchronized static Tracker getDefaultTracker() {
        return tracker;
    }

    public static void onPostClickEvent(String topic, long postId, String postTitle) {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        // Values given to set stay on the tracker and go with every later hit until set again,
        // including the bare page-view events. postId is sent as its decimal string, so 42 becomes
        // "42".
        tracker.set(AnalyticsEvent.PARAM_TOPIC, topic);
        tracker.set(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        tracker.set(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Post")
                .setAction("Click")
                .build());
    }

    public static void onPostViewEvent(String topic, long postId, String postTitle) {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.set(AnalyticsEvent.PARAM_TOPIC, topic);
        tracker.set(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        tracker.set(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Post")
                .setAction("View")
                .build());
    }

    /**
     * Sends category HomePage with action View. Like the other page and search methods it sets no
     * fields of its own, but still carries any left by an earlier post event.
     */
    public static void onHomePageViewEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("HomePage")
                .setAction("View")
                .build());
    }

    public static void onTopicSubscribeViewEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("TopicSubscribe")
                .setAction("View")
                .build());
    }

    public static void onPostTimeLineViewEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("PostTimeLine")
                .setAction("View")
                .build());
    }

    public static void onSearchPageViewEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("SearchPage")
                .setAction("View")
                .build());
    }

    public static void onKeywordSearchEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Keyword")
                .setAction("Search")
                .build());
    }

    public static void onHotQuerySearchEvent() {
        Tracker tracker = GoogleAnalyticsAgent.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("HotQuery")
                .setAction("Search")
                .build());
    }
}
