/*
 * Sends app events to Mixpanel with a token read from application metadata. init must run first,
 * since each event method calls track on the static mixpanel field, which is null until then. Post
 * and search events pack their arguments into a JSONObject under the shared PARAM_ keys, while
 * page-view events send the event name alone. Only init and onPostViewEvent are public.
 */
package com.norletra.library.analytics;

import android.content.Context;
import android.util.Log;

import com.norletra.library.utils.IdentifyUtils;
import com.norletra.library.utils.SystemUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAnalyticsAgent {

    private static MixpanelAPI mixpanel;

    public static void init(Context context) {
        String token = SystemUtils.getMetadataFromApplication(context, "MIX_PANEL_TOKEN");
        // Logs only whether the MIX_PANEL_TOKEN entry was found, not its value.
        Log.i("MixpanelAnalytics", "Token configured: " + (token != null));
        mixpanel = MixpanelAPI.getInstance(context, token);
        String udid = IdentifyUtils.uniqueDeviceId(context);
        // Without a device id the people profile is left unidentified, but events still go through
        // the instance.
        if (udid != null) {
            mixpanel.getPeople().identify(udid);
        }
    }

    private static void onPostClickEvent(String topic, long postId, String postTitle) {
        JSONObject props = new JSONObject();
        // track sits in the try after the puts, so if a put throws, the event is skipped and only
        // a warning is logged. postId is stored as a number here, not as the string the other
        // agents use.
        try {
            props.put(AnalyticsEvent.PARAM_TOPIC, topic);
            props.put(AnalyticsEvent.PARAM_POST_ID, postId);
            props.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
            mixpanel.track(AnalyticsEvent.POST_CLICK, props);
        } catch (JSONException e) {
            Log.w("", e);
        }
    }

    public static void onPostViewEvent(String topic, long postId, String postTitle) {
        JSONObject props = new JSONObject();
        try {
            props.put(AnalyticsEvent.PARAM_TOPIC, topic);
            props.put(AnalyticsEvent.PARAM_POST_ID, postId);
            props.put(AnalyticsEvent.PARAM_POST_TITLE, postTitle);
            mixpanel.track(AnalyticsEvent.POST_VIEW, props);
        } catch (JSONException e) {
            Log.w("", e);
        }
    }

    private static void onHomePageViewEvent() {
        mixpanel.track(AnalyticsEvent.HOME_PAGE_VIEW);
    }

    private static void onTopicSubscribeViewEvent() {
        mixpanel.track(AnalyticsEvent.TOPIC_SUBSCRIBE_VIEW);
    }

    private static void onPostTimeLineViewEvent() {
        mixpanel.track(AnalyticsEvent.POST_TIME_LINE_VIEW);
    }

    private static void onSearchPageViewEvent() {
        mixpanel.track(AnalyticsEvent.SEARCH_PAGE_VIEW);
    }

    private static void onKeywordSearchEvent(String keyword) {
        JSONObject props = new JSONObject();
        try {
            props.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
            mixpanel.track(AnalyticsEvent.KEYWORD_SEARCH, props);
        } catch (JSONException e) {
            Log.w("", e);
        }
    }

    private static void onHotQuerySearchEvent(String keyword) {
        JSONObject props = new JSONObject();
        try {
            props.put(AnalyticsEvent.PARAM_KEYWORD, keyword);
            mixpanel.track(AnalyticsEvent.HOT_QUERY_SEARCH, props);
        } catch (JSONException e) {
            Log.w("", e);
        }
    }
}
