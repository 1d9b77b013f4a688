/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves. It records the
 * sessions and events it is given, in memory, instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Each recorded call: "resume", "pause", or the event id with its properties and value. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        EVENTS.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        EVENTS.add(eventId + " " + map + " " + value);
    }
}
