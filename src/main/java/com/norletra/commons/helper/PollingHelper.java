/*
 * Schedules and cancels a repeating alarm that starts a given service class with a given action.
 * Both methods build the same Intent and PendingIntent (request code 0, same class and action).
 * That match is what lets stopPollingService find and cancel the alarm set by startPollingService.
 */
package com.norletra.commons.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class PollingHelper {

    private static final String TAG = "PollingHelper";

    public static void startPollingService(Context context, Class<?> cls, String actionCommand, long intervalMillis, int firstTriggerDelayMillis)
    {
        Log.i(TAG, "Start polling service, class: " + cls + ", action: " + actionCommand + ", intervalMillis: " + intervalMillis);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(context, cls);
        newIntent.setAction(actionCommand);
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this class and action instead
        // of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME alarms are measured on the elapsed-realtime clock
        long triggerAtTimeMillis = SystemClock.elapsedRealtime() + firstTriggerDelayMillis;

        Log.i(TAG, "triggerAtMillis: " + triggerAtTimeMillis + ", intervalMillis: " + intervalMillis);

        // ELAPSED_REALTIME does not wake the device. The first start comes firstTriggerDelayMillis
        // from now, then one every intervalMillis; for example, a delay of 5000 and an interval of
        // 60000 fire at 5 s, 65 s and 125 s.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,  triggerAtTimeMillis, intervalMillis, pendingIntent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String actionCommand) {

        Log.i(TAG, "Stop polling service, class: " + cls + ", action: " + actionCommand);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(context, cls);
        newIntent.setAction(actionCommand);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Intent matching compares action and component but not extras.
        alarmManager.cancel(pendingIntent);
    }

}
