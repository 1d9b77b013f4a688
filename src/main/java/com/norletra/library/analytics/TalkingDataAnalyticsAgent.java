/*
 * Forwards the app's events to TCAgent using the event names and keys from AnalyticsEvent. init
 * must be called with a context before the event methods, and each event method takes its own
 * context instead of keeping one. Post and search events pass a string map of properties, while
 * page-view events send only the event id.
 */
package com.norletra.library.analytics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataAnalyticsAgent {

    public static void init(Context context) {
        TCAgent.init(context);
    }

    public static void onPostClickEvent(Context context, String topic, long postId, String postTitle) {
        // The map holds strings only, so postId is converted, e.g. 1024 becomes "1024". A new map
        // is built on each call and handed to the SDK.
        Map<String, String> kv = new HashMap<>();
        kv.put(AnalyticsEvent.PARAM_TOPIC, topic);
        kv.put(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        kv.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        // The third argument is the event label, left empty so the properties travel only in the
        // map.
        TCAgent.onEvent(context, AnalyticsEvent.POST_CLICK, "", kv);
    }

    public static void onPostViewEvent(Context context, String topic, long postId, String postTitle) {
        Map<String, String> kv = new HashMap<>();
        kv.put(AnalyticsEvent.PARAM_TOPIC, topic);
        kv.put(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        kv.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        TCAgent.onEvent(context, AnalyticsEvent.POST_VIEW, "", kv);
    }

    public static void onHomePageViewEvent(Context context) {
        TCAgent.onEvent(context, AnalyticsEvent.HOME_PAGE_VIEW);
    }

    public static void onTopicSubscribeViewEvent(Context context) {
        TCAgent.onEvent(context, AnalyticsEvent.TOPIC_SUBSCRIBE_VIEW);
    }

    public static void onPostTimeLineViewEvent(Context context) {
        TCAgent.onEvent(context, AnalyticsEvent.POST_TIME_LINE_VIEW);
    }

    public static void onSearchPageViewEvent(Context context) {
        TCAgent.onEvent(context, AnalyticsEvent.SEARCH_PAGE_VIEW);
    }

    public static void onKeywordSearchEvent(Context context, String keyword) {
        Map<String, String> kv = new HashMap<>();
        kv.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
        TCAgent.onEvent(context, AnalyticsEvent.KEYWORD_SEARCH, "", kv);
    }

    public static void onHotQuerySearchEvent(Context context, String keyword) {
        Map<String, String> kv = new HashMap<>();
        kv.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
        TCAgent.onEvent(context, AnalyticsEvent.HOT_QUERY_SEARCH, "", kv);
    }
}
