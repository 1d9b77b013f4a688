package com.norletra.library.service;

import android.content.Context;

import com.norletra.commons.helper.PollingHelper;

public class ServiceManager {
    public static void startPostService(Context context, int triggerDelaySeconds) {
        // Polls once an hour; the first run comes triggerDelaySeconds from now.
        PollingHelper.startPollingService(context, PostService.class, PostService.ACTION, 60 * 60 * 1000L, triggerDelaySeconds * 1000);
    }
}
