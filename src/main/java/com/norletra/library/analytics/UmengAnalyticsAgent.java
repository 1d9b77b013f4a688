/*
 * Reports app events to MobclickAgent using the names and keys in AnalyticsEvent. Each method
 * takes the caller's context and builds the event on the spot, so no state is shared between
 * calls. Post and search events attach a string map, while view and share events send only the
 * event id. This agent also covers the share click and share choose events.
 */
package com.norletra.library.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalyticsAgent {

    public static void init() {
    }

    public static void onPostClickEvent(Context context, String topic, long postId, String postTitle) {
        // Every value is a string, so postId goes in as its decimal text. The second PARAM_TOPIC
        // put replaces the entry with the same value.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsEvent.PARAM_TOPIC, topic);
        params.put(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        params.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        params.put(AnalyticsEvent.PARAM_TOPIC, topic);
        MobclickAgent.onEvent(context, AnalyticsEvent.POST_CLICK, params);
    }

    public static void onPostViewEvent(Context context, String topic, long postId, String postTitle) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsEvent.PARAM_TOPIC, topic);
        params.put(AnalyticsEvent.PARAM_POST_ID, String.valueOf(postId));
        params.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
        params.put(AnalyticsEvent.PARAM_TOPIC, topic);
        MobclickAgent.onEvent(context, AnalyticsEvent.POST_VIEW, params);
    }

    public static void onHomePageViewEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.HOME_PAGE_VIEW);
    }

    /**
     * Share events carry no properties, only the event id.
     */
    public static void onPostShareClickEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.POST_SHARE_CLICK);
    }

    public static void onPostShareChooseEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.POST_SHARE_CHOOSE);
    }

    public static void onTopicSubscribeViewEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.TOPIC_SUBSCRIBE_VIEW);
    }

    public static void onPostTimeLineViewEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.POST_TIME_LINE_VIEW);
    }

    public static void onSearchPageViewEvent(Context context) {
        MobclickAgent.onEvent(context, AnalyticsEvent.SEARCH_PAGE_VIEW);
    }

    public static void onKeywordSearchEvent(Context context, String keyword) {
        // Keyword and hot-query searches use the same key, PARAM_KEYWORD, and differ only in event
        // name.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
        MobclickAgent.onEvent(context, AnalyticsEvent.KEYWORD_SEARCH, params);
    }

    public static void onHotQuerySearchEvent(Context context, String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
        MobclickAgent.onEvent(context, AnalyticsEvent.HOT_QUERY_SEARCH, params);
    }
}
