package com.norletra.library.service;

import android.content.Context;

import com.norletra.library.utils.PollingUtils;

public class ServiceManager {
    public static void startPostService(Context context, int triggerDelaySeconds) {
        // Polling interval of 60 * 60 = 3600, one hour when read as seconds.
        PollingUtils.startPollingService(context, 60 * 60, triggerDelaySeconds, PostService.class, PostService.ACTION);
    }
}
