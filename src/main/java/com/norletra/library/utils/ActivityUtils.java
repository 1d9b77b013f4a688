package com.norletra.library.utils;

import android.app.Activity;
import android.widget.Toast;

import com.norletra.library.R;

@Deprecated
public class ActivityUtils {

	/**
	 * Hint network is off and then finish current activity.
	 * 
	 * @param activity
	 */
	public static void hintNetworkOffAndFinish(Activity activity) {
		// Does nothing while connected. finish() does not return from the caller, so code after
		// this call still runs.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			ToastUtils.toastImportant(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
			activity.finish();
		}
	}

}
