/*
 * Shows three kinds of ads from one ad SDK: an app wall, a bottom banner and an interstitial, each
 * of which initialises the SDK with an app key and secret before showing anything. The
 * one-argument overloads are the entry points. Each stops with a toast when the network is down
 * and picks credentials by matching the running package against Product.ESSAY_READING. Only then
 * does it call the four-argument overload, so for any other product nothing is shown. The
 * four-argument versions run the SDK init off the main thread, on a plain Thread or an AsyncTask,
 * and turn SDK exceptions into a warning log or a skipped ad instead of throwing.
 */
package com.norletra.reading.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norletra.library.bean.post.Product;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.reading.R;
import com.wandoujia.ads.sdk.Ads;

public class PickApp {

    /**
     * 应用墙
     * 
     * @param activity
     */
    public static void appWall(final Activity activity, final String appkeyId, final String secretKey,
            final String adId) {
        // Both the init and the wall run on a new background thread, so the caller returns at
        // once; an exception from either is logged as a warning and not rethrown.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Ads.init(activity, appkeyId, secretKey);
                    Ads.showAppWall(activity, adId);
                } catch (Exception e) {
                    Log.w("PickApp", e);
                }
            }
        });
        thread.start();
    }

    /**
     * 横幅广告
     * 
     * @param activity
     */
    public static void banner(final Activity activity, final String appkeyId, final String secretKey,
            final String adId) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only the init stays on the background thread; creating the banner view and
                    // adding it are posted to the UI thread, where views must be touched.
                    Ads.init(activity, appkeyId, secretKey);
                    // The banner view is made and shown at the bottom of the screen on the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // addContentView lays the banner over the existing content instead of
                            // replacing it: full width, wrap height, pinned to the bottom. Each
                            // call adds one more banner.
                            activity.addContentView(Ads.createBannerView(activity, adId),
                                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                        }
                    });
                } catch (Exception e) {
                    Log.w("PickApp", e);
                }
            }
        });
        thread.start();
    }

    /**
     * 全屏广告
     * 
     * @param activity
     */
    public static void interstitial(final Activity activity, final String appkeyId, final String secretKey,
            final String adId) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // An init exception is turned into false instead of being logged, so onPostExecute
                // skips showing the ad.
                boolean initialized = true;
                try {
                    Ads.init(activity, appkeyId, secretKey);
                } catch (Exception e) {
                    initialized = false;
                }
                return initialized;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the UI thread, so the interstitial is shown there and only
                // after a successful init.
                if (result) {
                    Ads.showInterstitial(activity, adId);
                }
            }

        }.execute();
    }

    public static void appWall(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String appkeyId, secretKey, adId;
        Product product = Product.parseByPackageName(activity.getPackageName());
        // The loading toast is shown before the product check, so it appears even when the package
        // matches no product.
        Toast.makeText(activity, activity.getString(R.string.loading), Toast.LENGTH_SHORT).show();
        if (product == Product.ESSAY_READING) {
            appkeyId = "YOUR_WANDOUJIA_APP_KEY_ID";
            secretKey = "YOUR_WANDOUJIA_SECRET_KEY";
            adId = "YOUR_APP_WALL_AD_ID";
            appWall(activity, appkeyId, secretKey, adId);
        }
    }

    public static void banner(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String appkeyId, secretKey, adId;
        Toast.makeText(activity, activity.getString(R.string.loading), Toast.LENGTH_SHORT).show();
        Product product = Product.parseByPackageName(activity.getPackageName());
        if (product == Product.ESSAY_READING) {
            appkeyId = "YOUR_WANDOUJIA_APP_KEY_ID";
            secretKey = "YOUR_WANDOUJIA_SECRET_KEY";
            adId = "YOUR_BANNER_AD_ID";
            banner(activity, appkeyId, secretKey, adId);
        }
    }

    /**
     * Unlike the other two entry points, this one shows no loading toast before the interstitial.
     */
    public static void interstitial(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String appkeyId, secretKey, adId;
        Product product = Product.parseByPackageName(activity.getPackageName());
        if (product == Product.ESSAY_READING) {
            appkeyId = "YOUR_WANDOUJIA_APP_KEY_ID";
            secretKey = "YOUR_WANDOUJIA_SECRET_KEY";
            adId = "YOUR_INTERSTITIAL_AD_ID";
            interstitial(activity, appkeyId, secretKey, adId);
        }
    }

}
