/*
 * Keeps the app reporting itself alive to BoatingAnalyticsAgent. onReceive sorts intents by action
 * and calls onApplicationAlive on boot, when Wi‑Fi is enabled, and on each firing of the repeating
 * alarm. Boot also starts the post service. setAlarm and cancelAlarm build the same explicit
 * intent and PendingIntent, so cancelAlarm removes what setAlarm registered.
 */
package com.norletra.library.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.service.ServiceManager;

/**
 * Handles boot-completed and Wi‑Fi state broadcasts. An intent without an action is the alarm
 * that setAlarm schedules, and reports the app alive.
 */
public class AliveBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AliveBroadcastReceiver";
    /**
     * 1000 * 60 * 60 * 6 = 21,600,000 ms. This is the same six hours as AlarmManager.INTERVAL_HOUR
     * * 6 used by setAlarm.
     */
    private static final int ALIVE_INTERVAL = 1000 * 60 * 60 * 6;

    public AliveBroadcastReceiver() {
        Log.i(TAG, "AliveBroadcastReceiver constructor...");
    }

    private void onWifiChanged(Intent intent) {
        // A missing extra gives 0, which is not WIFI_STATE_ENABLED, so nothing is reported.
        // Disabling, disabled and unknown states are only logged.
        int state =  intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        Log.i(TAG, "Wifi state: " + state);

        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                BoatingAnalyticsAgent.onApplicationAlive();
                break;
        }
    }

    private void onBootCompleted(Context context ,Intent intent) {
        Log.i(TAG, "Boot completed...");
        ServiceManager.startPostService(context, 15);
        BoatingAnalyticsAgent.onApplicationAlive();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive message, action: " + intent.getAction());

        // Actions other than boot and Wi‑Fi change fall through and are only logged.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                onBootCompleted(context ,intent);
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                onWifiChanged(intent);
            }
        } else {
            BoatingAnalyticsAgent.onApplicationAlive();
        }
    }

    public void setAlarm(Context context) {
        Log.i(TAG, "Set alive broadcast receiver...");
        // Cancelling first leaves no earlier alarm on this PendingIntent before the new schedule
        // is set.
        cancelAlarm(context);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AliveBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC uses wall-clock time and does not wake the device. The first broadcast comes about 3
        // seconds after this call and then every six hours.
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3000,
                AlarmManager.INTERVAL_HOUR * 6, pendingIntent);
        Log.i("Alarm", "Set alive broadcast receiver success!");
    }

    public void cancelAlarm(Context context) {
        // The intent, request code 0 and flags 0 must match setAlarm's. Otherwise getBroadcast
        // yields a different PendingIntent and the alarm stays set.
        Intent intent = new Intent(context, AliveBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
