/*
 * Stand-in for the Wandoujia ad SDK, which no registry serves. An ad service is not rebuilt here:
 * init checks its keys, and each ad kind reports that there is no ad.
 */
package com.wandoujia.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class Ads {

    private static boolean initialized;

    public static synchronized void init(Context context, String appKeyId, String secretKey) {
        if (appKeyId == null || secretKey == null) {
            throw new IllegalArgumentException("app key id and secret key are required");
        }
        initialized = true;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Ads.init has not been called");
        }
    }

    public static void showAppWall(Activity activity, String adId) {
        checkInitialized();
        Log.i("Ads", "no app wall ad for " + adId);
    }

    public static View createBannerView(Activity activity, String adId) {
        checkInitialized();
        Log.i("Ads", "no banner ad for " + adId);
        return new View(activity);
    }

    public static void showInterstitial(Activity activity, String adId) {
        checkInitialized();
        Log.i("Ads", "no interstitial ad for " + adId);
    }
}
