package com.norletra.library.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.norletra.library.R;
import com.norletra.library.ads.GDTAds;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

/**
 * The splash ad over the home screen: it loads the GDT ad of the splash position and gives way to
 * the app as soon as no ad comes.
 */
public class AdSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_splash);
        BannerView splash = new BannerView(this, ADSize.BANNER, GDTAds.getAppId(), GDTAds.getSplashId());
        ((RelativeLayout) findViewById(R.id.ad_content)).addView(splash);
        splash.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int code) {
                Log.i("AdSplash", "SplashNoAD, eCode=" + code);
                finish();
            }

            @Override
            public void onADReceiv() {
                Log.i("AdSplash", "SplashReceive");
            }
        });
        splash.loadAD();
    }
}
