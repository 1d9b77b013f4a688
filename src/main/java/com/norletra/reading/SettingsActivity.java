/*
 * Shows the settings screen: a title bar whose back arrow closes the activity, toggle rows for
 * automatic offline caching and night mode, share and feedback rows, and a refreshing banner ad.
 * onCreate sets the layout first and then wires the title bar, the rows and the ad in that order,
 * since each step looks up views in the inflated layout. Each toggle keeps its current value in a
 * field that is read from UserKeeper when the rows are wired. Every click on a toggle row flips
 * the field, swaps the checkbox icon, writes the new value back through UserKeeper and shows a
 * short toast.
 */
package com.norletra.reading;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.commons.helper.ToastHelper;
import com.norletra.library.common.RecommendToFriends;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.utils.ToastUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SettingsActivity extends SwipeBackActivity {
	private static final String TAG = "Settings";
	/**
	 * Holds the stored auto-offline preference; initializeItem overwrites it from UserKeeper
	 * before any click can read it, so the true default only lasts until then.
	 */
	private boolean autoOffline = true;
	/**
	 * Holds the stored night-mode preference, read in initializeItem the same way as autoOffline.
	 */
	private boolean nightMode = false;

	/**
	 * Reuses the shared title bar views: the main icon becomes a back arrow that finishes the
	 * activity, and the secondary icon is hidden.
	 */
	private void initializeTitleBar() {
		ImageView mainIcon = (ImageView) findViewById(R.id.main_icon);
		ImageView secondaryIcon = (ImageView) findViewById(R.id.secondary_icon);
		TextView title = (TextView) findViewById(R.id.title);
		mainIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
		title.setText("设置");
		secondaryIcon.setVisibility(View.GONE);
		mainIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Wires the four setting rows. The checkbox buttons are final because the click listeners
	 * capture them, and clicks are attached to the whole row views rather than to the buttons.
	 */
	private void initializeItem() {
		View autoOfflineView = findViewById(R.id.auto_offline);
		View nightModeView = findViewById(R.id.night_mode);
		View recommendToFriends = findViewById(R.id.recommend_to_friends);
		View feedback = findViewById(R.id.feedback);
		final ImageButton offlineCheckBox = (ImageButton) findViewById(R.id.auto_offline_checkbox);
		final ImageButton nightModeCheckBox = (ImageButton) findViewById(R.id.night_mode_checkbox);
		recommendToFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    RecommendToFriends.share(SettingsActivity.this);
			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs on every click, before the agent is built, so the feedback screen is
				// started with the package of this app's R class already set.
				Res.setPackageName(R.class.getPackage().getName());
				FeedbackAgent agent = new FeedbackAgent(SettingsActivity.this);
				agent.startFeedbackActivity();
			}

		});

		// Only the checked icon is set here; when the stored value is false the checkbox keeps the
		// icon the layout gives it.
		autoOffline = UserKeeper.readAutoOffline(this);
		if (autoOffline) {
			offlineCheckBox.setImageResource(R.drawable.ic_check_box_black_18dp);
		}
		
		autoOfflineView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is flipped and then persisted with the same value, so the stored value
				// matches the icon; for example, true becomes the blank icon, writes false and
				// shows the "closed" toast.
				if (autoOffline) {
					offlineCheckBox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_18dp);
					autoOffline = false;
					UserKeeper.writeAutoOffline(SettingsActivity.this, autoOffline);
					ToastUtils.toastImportant(SettingsActivity.this, "己关闭自动缓存。", Toast.LENGTH_SHORT);
				} else {
					offlineCheckBox.setImageResource(R.drawable.ic_check_box_black_18dp);
					autoOffline = true;
					UserKeeper.writeAutoOffline(SettingsActivity.this, autoOffline);
					ToastUtils.toastImportant(SettingsActivity.this, "己打开自动缓存。", Toast.LENGTH_SHORT);
				}
			}

		});

		// Both icons are set explicitly here, so the night-mode checkbox matches the stored value
		// either way.
		nightMode = UserKeeper.readNightMode(this);
		if (nightMode) {
		    nightModeCheckBox.setImageResource(R.drawable.ic_check_box_black_18dp);
		} else {
		    nightModeCheckBox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_18dp);
		}
		
		nightModeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Follows the same flip, persist and toast order as the offline row, but the
				// confirmation goes through ToastHelper instead of ToastUtils.
				if (nightMode) {
					nightModeCheckBox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_18dp);
					nightMode = false;
					UserKeeper.writeNightMode(SettingsActivity.this, nightMode);
					ToastHelper.showToast(SettingsActivity.this, "关闭夜间模式。", Toast.LENGTH_SHORT);
				} else {
					nightModeCheckBox.setImageResource(R.drawable.ic_check_box_black_18dp);
					nightMode = true;
					UserKeeper.writeNightMode(SettingsActivity.this, nightMode);
					ToastHelper.showToast(SettingsActivity.this, "开启夜间模式。", Toast.LENGTH_SHORT);
				}
			}

		});

	}

	/**
	 * Builds a banner, adds it to the ad_content container, sets a 30-second refresh and a
	 * listener that only logs, and calls loadAD last, once the view is already in the layout.
	 */
	private void initAdView() {
	    // 每 30 秒切换一次
        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        RelativeLayout adcontent = (RelativeLayout) findViewById(R.id.ad_content);
        adcontent.addView(bv);
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int code) {
                // A failed load is only logged with its error code; the banner view stays in the
                // container.
                Log.i(TAG, "BannerNoAD，eCode=" + code);
            }

            @Override
            public void onADReceiv() {
                Log.i(TAG, "ONBannerReceive");
            }
        });
        bv.loadAD();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older versions keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initializeTitleBar();
		initializeItem();
		initAdView();
	}

}
