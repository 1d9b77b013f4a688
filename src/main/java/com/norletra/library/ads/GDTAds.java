/*
 * Keeps the app, banner and splash ad unit ids in static fields and uses them to show ads when
 * AdsUtils.showAds(5) returns true. Callers set the ids before requesting ads. initAdView reads
 * APP_ID and BANNER_ID to build a banner inside the given layout. initSplashAdView opens
 * AdSplashActivity.
 */
package com.norletra.library.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.norletra.library.ui.AdSplashActivity;
import com.norletra.library.utils.AdsUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class GDTAds {
    private static final String TAG = "GDTAds";

    /**
     * All three ids start null and stay null until their setters run. They are shared across the
     * process, so a later set applies to every banner built after it.
     */
    private static String APP_ID = null;
    private static String BANNER_ID = null;
    private static String SPLASH_ID = null;

    public static String getAppId() {
        return APP_ID;
    }

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static String getBannerId() {
        return BANNER_ID;
    }

    public static void setBannerId(String bannerId) {
        BANNER_ID = bannerId;
    }


    public static String getSplashId() {
        return SPLASH_ID;
    }

    public static void setSplashId(String splashId) {
        SPLASH_ID = splashId;
    }

    /**
     * Runs only when showAds(5) is true. It shows the container, adds a new banner, gives it
     * refresh value 60 and starts loading. Each call adds one more banner to the same layout.
     */
    public static void initAdView(Activity activity, RelativeLayout adContentView) {
        if (AdsUtils.showAds(5)) {
            adContentView.setVisibility(View.VISIBLE);

            BannerView bannerView = new BannerView(activity, ADSize.BANNER, APP_ID, BANNER_ID);
            adContentView.addView(bannerView);

            bannerView.setRefresh(60);
            // The listener only logs, so when no ad arrives the container stays visible with an
            // empty banner.
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int code) {
                    Log.i(TAG, "BannerNoAD，eCode=" + code);
                }

                @Override
                public void onADReceiv() {
                    Log.i(TAG, "ONBannerReceive");
                }

            });
            bannerView.loadAD();
        }
    }

    /**
     * The context should be an Activity, because the intent gets no new-task flag.
     */
    public static void initSplashAdView(Context context) {
        if (AdsUtils.showAds(5)) {
            Intent intent = new Intent(context, AdSplashActivity.class);
            context.startActivity(intent);
        }
    }
}
