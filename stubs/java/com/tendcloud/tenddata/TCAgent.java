/*
 * Stand-in for the TalkingData SDK's TCAgent, which no registry serves. It records the sessions and
 * events it is given, in memory, instead of sending them.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {

    /** Each recorded call: "init", "resume", "pause", or the event id with its label and properties. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
        EVENTS.add("init " + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        EVENTS.add("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        EVENTS.add("pause " + activity.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        EVENTS.add(eventId + " " + label + " " + map);
    }
}
