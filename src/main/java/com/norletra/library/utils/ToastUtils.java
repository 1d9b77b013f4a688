/*
 * Shows a custom toast near the top of the screen, and uses it for a network-off hint that either
 * checks connectivity itself or relies on a flag from the caller.
 */
package com.norletra.library.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.library.R;

/**
 * Toast工具方法
 *
 */
@Deprecated
public class ToastUtils {

    /**
     * Queries NetworkUtils at call time and shows the hint only when not connected.
     */
    public static void hintNetworkOff(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            toastImportant(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Relies on the caller's networkOn value and makes no connectivity query.
     */
    public static void hintNetworkOff(Activity activity, boolean networkOn) {
        if (!networkOn) {
            toastImportant(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
        }
    }

    public static void toastImportant(Activity activity, String text, int duration) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null parent, the XML root's layout params are not applied; the inflated view
        // becomes the toast's whole view.
        View layout = inflater.inflate(R.layout.toast_layout, null);
        // Alpha 180 of 255 leaves the background about 71% opaque.
        layout.getBackground().setAlpha(180);
        TextView textView = (TextView) layout.findViewById(R.id.toast_text);
        textView.setText(text);

        Toast toast = new Toast(activity);
        // Centred horizontally and pushed 128 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 128);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
