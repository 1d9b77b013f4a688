/*
 * Persists two values in SharedPreferences: an incrementing id and the time an alive log was last
 * queued. The public methods are synchronized on the class, so the read-then-write in
 * buildIncrementId is not interleaved with another call in the same process. Missing keys read as
 * 0.
 */
package com.norletra.analytics.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalKeeper {

    private static final String PREFERENCES_NAME = "boating_analytics";
    private static final String KEY_LOCAL_INCREMENT_ID = "local_increment_id";
    private static final String KEY_LAST_WRITE_ALIVE_TIMESTAMP = "last_write_alive_timestamp";

    private static void write(Context context, long localIncrementId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LOCAL_INCREMENT_ID, localIncrementId);
        // commit writes synchronously, so the new id is stored before buildIncrementId returns it.
        editor.commit();
    }

    private static long read(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        return preferences.getLong(KEY_LOCAL_INCREMENT_ID, 0);
    }

    /**
     * Returns the stored value plus one and saves it; with nothing stored the first call returns
     * 1, the next 2.
     */
    public synchronized static long buildIncrementId(Context context) {
        long currentLocalIncrementId = read(context);
        long nextLocalIncrementId = currentLocalIncrementId + 1;
        write(context, nextLocalIncrementId);
        return nextLocalIncrementId;
    }

    /**
     * Returns 0 when no alive write was ever recorded.
     */
    public synchronized static long lastWriteAlive(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        return preferences.getLong(KEY_LAST_WRITE_ALIVE_TIMESTAMP, 0);
    }

    public synchronized static void updateLastWriteAlive(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_WRITE_ALIVE_TIMESTAMP, System.currentTimeMillis());
        editor.commit();
    }

}
