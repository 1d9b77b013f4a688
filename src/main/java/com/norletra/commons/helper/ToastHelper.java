/*
 * Shows toasts in a custom layout near the top of the screen. It also offers a shortcut that shows
 * the network-off message only when no connection is found.
 */
package com.norletra.commons.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.commons.R;
import com.norletra.commons.network.NetworkUtils;

public class ToastHelper {

	public static void showNetworkOff(Activity activity) {
		if (NetworkUtils.isNetworkConnected(activity))
		{
			return;
		}
        showToast(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
    }
	
	public static void showToast(Activity activity, String msg, int duration)
	{
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.toast_layout, null);

        // Alpha 180 out of 255 leaves the background about 70 percent opaque.
        toastRoot.getBackground().setAlpha(180);
        TextView text = (TextView) toastRoot.findViewById(R.id.toast_text);
        text.setText(msg);
        Toast toast = new Toast(activity);
        // Centered horizontally and offset 128 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 128);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        toast.show();
    }
}
