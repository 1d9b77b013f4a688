/*
 * Stores serialized log records as blobs in a single SQLite table and hands them back in id order.
 * Writers append one record per call, readers fetch every record at once ordered by id, and a
 * trimming call removes the lowest ids first, so id order serves as age order. Each method opens
 * the writable database through the helper, which creates the table on first use.
 */
package com.norletra.analytics.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norletra.analytics.sdk.storage.Tables.BoatingAnalyticsColumns;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "boating_analytics.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "boating_analytics";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate()");

        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit it normally get one
        // more than the largest existing id, which the ordering in getAll and deleteEarliestLogs
        // relies on.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" +
                "id INTEGER PRIMARY KEY, " +
                "content BLOB)";
        Log.i(TAG, "Create table: " + sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade(), oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Any version change drops the table, discarding every stored log before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void writeLog(byte log[]) {
        Log.i(TAG, "Write log, size: " + log.length);

        ContentValues contentValues = new ContentValues();
        contentValues.put(BoatingAnalyticsColumns.CONTENT, log);
        SQLiteDatabase database = getWritableDatabase();
        long result = database.insert(TABLE_NAME, null, contentValues);
        // insert returns -1 on failure; the failure is only logged, so the record is lost without
        // the caller knowing.
        if (result <= 0) {
            Log.i(TAG, "Write log content to database failed.");
        }
    }

    public void deleteEarliestLogs(long num) {
        // Removes the num rows with the smallest ids; with ids 1 to 10 and num 3, rows 1, 2 and 3
        // go. A negative num makes SQLite's LIMIT unbounded and clears the table.
        String sql = String.format("DELETE FROM %s WHERE %s IN (SELECT %s FROM %s ORDER BY %s LIMIT %d)",
                TABLE_NAME,
                BoatingAnalyticsColumns.ID,
                BoatingAnalyticsColumns.ID, TABLE_NAME, BoatingAnalyticsColumns.ID,
                num);
        Log.i(TAG, "Delete earliest logs: " + sql);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    public List<byte[]> getAll() {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query(TABLE_NAME, new String[]{BoatingAnalyticsColumns.ID,
                        BoatingAnalyticsColumns.CONTENT},
                null, null, null, null, BoatingAnalyticsColumns.ID);
        List<byte[]> results = new ArrayList<byte[]>();
        try {
            if (cursor.moveToFirst()) {
                int columnIndex;
                do {
                    columnIndex = cursor.getColumnIndex(BoatingAnalyticsColumns.CONTENT);
                    byte[] log = cursor.getBlob(columnIndex);
                    results.add(log);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

}
