/*
 * Decides whether a page-show event is valid. It returns false when called within 100 ms of the
 * stored page-show start, or when both timestamps are given and their gap is under the configured
 * minimum. Example, with the default 500 ms: start 1,000 and end 1,400 give 400, so false.
 */
package com.norletra.analytics.sdk;

import android.util.Log;

import com.norletra.analytics.sdk.storage.BoatingContext;

import java.sql.Timestamp;

/**
 * 事件校验类。
 *
 */
public class EventValidation {
	private static final String TAG = "EventValidation";

	public static boolean pageShowValidityCheck(
			BoatingAnalyticsConfig config,
			BoatingContext boatingContext,
			Timestamp startTimestamp,
			Timestamp endTimestamp
	) {
		long now = System.currentTimeMillis();
		if (now - boatingContext.getLastPageShowStartTimestamp() < 100L) {
			Log.w(TAG, "PageShow Event interval should < 100ms.");
		} else if (startTimestamp != null && endTimestamp != null) {
			long duration = endTimestamp.getTime() - startTimestamp.getTime();
			if (duration < config.getValidPageShowTimeInMs()) {
				Log.w(TAG, "Invalid Page Show duration, duration: " + duration);
			} else {
				return true;
			}
		} else {
			// If either timestamp is missing there is no duration to check, so the event passes.
			return true;
		}

		return false;
	}
}
