/*
 * Uploads stored events in batches on a background schedule. A single-thread scheduler checks
 * every sendInterval seconds. If no send is running, the network is up and something was written
 * since the last successful send, it posts a message to a dedicated handler thread, which runs
 * send. send reads every stored log, posts them as one protobuf batch, and deletes them only on a
 * 2xx reply.
 */
package com.norletra.analytics.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norletra.analytics.client.model.packages.BoatingPackage;
import com.norletra.analytics.sdk.storage.BoatingContext;
import com.norletra.analytics.sdk.storage.DBHelper;
import com.norletra.commons.network.CustomHttpClient;
import com.norletra.commons.network.NetworkUtils;
import com.norletra.commons.utils.SystemUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;

public class LogSender {
	private static final String TAG = "LogSender";
	private static final String LOG_SENDER_THREAD_NAME = "boating-analytics-log-sender";
	private static final String URL_BASE = "https://collector.example/api/v1/proxy?product=%s&version_code=%d";
	/**
	 * Above this count the stored logs are dropped instead of sent.
	 */
	private static final int MAX_CUMULATIVE_LOGS = 10000;

	private final ScheduledExecutorService scheduler;
	private LogSenderHandler logSenderHandler;

	private String product;
	private int versionCode;
	private int sendInterval;

	private CustomHttpClient httpClient;
	private DBHelper dbHelper;
	private BoatingContext boatingContext;

	/**
	 * Set by the handler thread around send and read by the scheduler thread. A check that finds
	 * it true skips posting another message.
	 */
	private AtomicBoolean sending = new AtomicBoolean(false);

	public LogSender(Context context, BoatingAnalyticsConfig config, BoatingContext boatingContext) {
		this.product = config.getProduct();
		this.boatingContext = boatingContext;
		// Product and version code are captured once here and used in every request URL.
		this.versionCode = SystemUtils.getVersionCode(context);
		this.sendInterval = config.getSendInterval();

		httpClient = new CustomHttpClient();
		dbHelper = new DBHelper(context);

		scheduler = Executors.newSingleThreadScheduledExecutor();

		HandlerThread handlerThread = new HandlerThread(LOG_SENDER_THREAD_NAME);
		handlerThread.start();
		logSenderHandler = new LogSenderHandler(handlerThread.getLooper());

		// With a fixed delay, the first check runs one interval after construction, and each later
		// one runs an interval after the previous check ends.
		scheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (sending.get()) {
					Log.i(TAG, "Last round of send task has not completed.");
				} else if (!NetworkUtils.isNetworkConnected(context)) {
					Log.i(TAG, "Skipping send logs, because network off.");
				} else if (boatingContext.getLastWriteLog() < boatingContext.getLastSendTime()) {
					Log.i(TAG, "Skipping send logs, no logs found.");
				} else {
					Message message = Message.obtain();
					message.what = LogSenderHandler.MSG_SEND;
					logSenderHandler.sendMessage(message);
				}
			}
		}, sendInterval, sendInterval, TimeUnit.SECONDS);
	}

	public void send() {
		// The time is taken before the logs are read. A log written while this send runs therefore
		// has a later write time and triggers the next round.
		long now = System.currentTimeMillis();
		List<byte[]> logs = dbHelper.getAll();
		if (logs == null || logs.size() == 0) {
			return;
		}

		if (logs.size() > MAX_CUMULATIVE_LOGS) {
			Log.w(TAG, "Logs number more than 10000, should never happen!");

			// Deletes as many of the earliest logs as were just read, without sending them.
			dbHelper.deleteEarliestLogs(logs.size());
		} else {
			Log.i(TAG, "Ready send logs count: " + logs.size());

			HttpResponse response = null;

			try {
				BoatingPackage.BatchClientEvent batchClientEvent = PackageBuilder.buildBatchClientEvent(logs);

				String urlPath = String.format(URL_BASE, product, versionCode);
				Log.i(TAG, "Send logs, request url: " + urlPath);

				HttpEntity entity = new ByteArrayEntity(batchClientEvent.toByteArray());
				response = httpClient.postEntity(urlPath, entity);
				int code = response.getStatusLine().getStatusCode();
				// Any status outside 200 to 299 keeps the logs for the next round. So does any
				// exception below, including a stored buffer that fails to parse.
				if (code >= 200 && code < 300) {
					dbHelper.deleteEarliestLogs(logs.size());

					Log.i(TAG, "Send logs success, count: " + logs.size());

					boatingContext.setLastSendTime(now);
				} else {
					Log.i(TAG, "Send logs error, code: " + code);
				}
			} catch (IOException e) {
				Log.w(TAG, "Send logs to boating analytics proxy error.");
				Log.w(TAG, e);
			} catch (URISyntaxException e) {
				Log.w(TAG, "Send logs to boating analytics proxy error.");
				Log.w(TAG, e);
			} catch (Exception e) {
				Log.w(TAG, "Send logs to boating analytics proxy error.");
				Log.w(TAG, e);
			} finally {
				// Consuming the entity releases the HTTP connection for reuse. A reply such as 204
				// has no entity.
				if (response != null && response.getEntity() != null) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
			}
		}
	}

	private class LogSenderHandler extends Handler {
		public static final int MSG_SEND = 1;

		public LogSenderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SEND:
					sending.set(true);
					send();
					sending.set(false);
					break;
			}
		}
	}
}
