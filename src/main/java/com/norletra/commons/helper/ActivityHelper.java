/*
 * Shows a short network-off toast and closes the given activity when no connection is found; when
 * connected, it leaves the activity running.
 */
package com.norletra.commons.helper;

import android.app.Activity;
import android.widget.Toast;

import com.norletra.commons.R;
import com.norletra.commons.network.NetworkUtils;

public class ActivityHelper {

	
	public static void hintNetworkOffAndFinish(Activity activity) {
		if (NetworkUtils.isNetworkConnected(activity))
		{
			return;
		}
        ToastHelper.showToast(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
        activity.finish();
    }

}
