/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent, which no registry serves. The real one opens
 * a chat with the developers; this one records that it was opened, with its welcome text.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackAgent {

    /** The welcome text of each feedback screen that was opened. */
    public static final List<String> OPENED = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;
    private String welcomeInfo = "";

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void setWelcomeInfo(String welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "feedback opened from " + context.getClass().getName());
        OPENED.add(welcomeInfo);
    }
}
