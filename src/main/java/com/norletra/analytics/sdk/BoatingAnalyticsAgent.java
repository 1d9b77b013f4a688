/*
 * Gives the app one static entry point for recording analytics events. initialize builds one
 * shared BoatingContext plus a LogSender and a LogWriter that both receive it, and installs a
 * crash hook; every event method then hands its data to the LogWriter. Most event methods catch
 * and log any exception so the SDK does not break the host screen. Page-show timing pairs
 * onPageShowStart with onPageShowEnd through the start time kept in the shared context. initialize
 * must run before any other method, because the event methods use the static fields it sets.
 */
package com.norletra.analytics.sdk;

import android.content.Context;
import android.util.Log;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.storage.BoatingContext;
import com.norletra.analytics.sdk.storage.LogWriter;
import com.norletra.commons.text.StringUtils;

import java.sql.Timestamp;
import java.util.Map;

/**
 * 客户端统计SDK（Android客户端）。
 * 使用方式如下：
 * <pre>
 * {@code
 * // 在Activity启动时
 * @Override
 * protected void onStart() {
 *   BoatingAnalyticsConfig boatingAnalyticsConfig = new BoatingAnalyticsConfig();
 *   BoatingAnalyticsAgent.initialize(this, boatingAnalyticsConfig);
 *
 *   BoatingAnalyticsAgent.onPageShowStart();
 * }
 *
 * // 在Activity停止时
 * @Override
 * protected void onStop() {
 *   BoatingAnalyticsAgent.onPageShowEnd(type, name, url, ref_url, title, parameters);
 * }
 *
 * }
 * </pre>
 *
 */
public class BoatingAnalyticsAgent {
	private static final String TAG = "BoatingAnalyticsAgent";
	/**
	 * Passed to both LogSender and LogWriter in initialize. It holds the page-show start time and
	 * the last write and send times that the two sides compare.
	 */
	private static BoatingContext boatingContext;
	private static LogWriter logWriter;
	private static LogSender logSender;

	/**
	 * Runs after config.initialize has filled in product and platform. An empty product or a null
	 * platform throws here, which stops initialize before any of the three collaborators is
	 * created.
	 */
	private static void configCheck(BoatingAnalyticsConfig config) {
		if (StringUtils.isEmpty(config.getProduct())) {
			throw new RuntimeException("Unknown product: " + config.getProduct());
		}

		if (config.getPlatform() == null) {
			throw new RuntimeException("Unknown platform: " + config.getPlatform());
		}
	}

	/**
	 * SDK初始化方法。
	 *
	 * @param context 上下文
	 */
	public static void initialize(Context context, BoatingAnalyticsConfig config) {
		Log.i(TAG, "Initialize BoatingAnalyticsAgent.");

		// The SDK counts as initialized only when all three collaborators exist. A later call,
		// even with a different config, is only logged and changes nothing.
		if (boatingContext == null || logSender == null || logWriter == null) {
			// Order matters here. The config must be initialized before PackageBuilder and
			// configCheck read its product, platform and channel, and before LogSender and
			// LogWriter copy values from it.
			config.initialize(context);
			PackageBuilder.setConfig(config);

			configCheck(config);

			boatingContext = new BoatingContext();
			logSender = new LogSender(context, config, boatingContext);
			logWriter = new LogWriter(context, config, boatingContext);

			// An uncaught exception is reported as a crash, then handled as it was before.
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			// This replaces the process-wide default handler. The crash event is written on the
			// thread that failed, and then control passes to whatever handler was installed
			// before.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable throwable) {
					onApplicationCrash();
					if (previous != null) {
						previous.uncaughtException(thread, throwable);
					}
				}
			});
		} else {
			Log.i(TAG, "BoatingAnalyticsAgent already initialized.");
		}
	}

	/**
	 * 记录页面加载事件。
	 *
	 * @param pageShowType 页面展示类型
	 * @param pageShowName 页面展示内容
	 * @param url          页面地址
	 * @param title        页面标题
	 */
	public static void onPageShow(
			ClientEventPackage.PageShowEvent.Type pageShowType,
			ClientEventPackage.PageShowEvent.Name pageShowName,
			String url,
			String refUrl,
			String title,
			Map<String, String> parameters
	) {
		/**
		 * 不应导致任何由SDK引发的UI错误。
		 */
		try {
			Log.i(TAG, "onPageShowEvent, url: " + url + ", name: " + pageShowName + ", title: " + title);

			// The two nulls are the start and end timestamps, so this overload records a page show
			// with no duration.
			logWriter.handlePageShowEvent(
					pageShowType,
					pageShowName,
					url,
					refUrl,
					title,
					parameters,
					null,
					null
			);
		}
		catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onPageShow(
			ClientEventPackage.PageShowEvent.Type pageShowType,
			ClientEventPackage.PageShowEvent.Name pageShowName,
			String url,
			String refUrl,
			String title,
			Map<String, String> parameters,
			Timestamp start,
			Timestamp end
	) {
		// Unlike the other event methods, this overload has no catch of its own, so an exception
		// from logWriter reaches the caller. onPageShowEnd calls it inside its own try.
		Log.i(TAG, "onPageShowEvent, url: " + url + ", name: " + pageShowName + ", title: " + title);

		logWriter.handlePageShowEvent(
				pageShowType,
				pageShowName,
				url,
				refUrl,
				title,
				parameters,
				start,
				end
		);
	}

	/**
	 * 开始计时页面显示时间，在Activity.onStart方法中调用。与onPageShowEnd方法对应。
	 */
	public static void onPageShowStart() {
		// A nonzero stored start means the previous start was never closed by onPageShowEnd. The
		// error is only logged, and the start time is overwritten below.
		if (boatingContext.getLastPageShowStartTimestamp() != 0) {
			Log.e(TAG,
					"The PageShowStart should be alternate with PageShowEnd. Example: PageShowStart => PageShowEnd" +
							" => PageShowStart => PageShowEnd");
		}

		boatingContext.setLastPageShowStartTimestamp(System.currentTimeMillis());
	}

	/**
	 * 发送页面活跃时间。
	 *
	 * @param pageShowType 页面展示类型
	 * @param pageShowName 页面展示内容
	 * @param url          页面地址
	 * @param title        页面标题
	 */
	public static void onPageShowEnd(
			ClientEventPackage.PageShowEvent.Type pageShowType,
			ClientEventPackage.PageShowEvent.Name pageShowName,
			String url,
			String refUrl,
			String title,
			Map<String, String> parameters
	) {
		try {
			// If onPageShowStart was not called, the stored value is 0 and start becomes the
			// epoch. Example: a start stored at 10,000 ms and an end read at 10,800 ms give an 800
			// ms page show.
			Timestamp start = new Timestamp(boatingContext.getLastPageShowStartTimestamp());
			Timestamp end = new Timestamp(System.currentTimeMillis());

			// Clearing the start to 0 before the event is written lets the next onPageShowStart
			// pass its pairing check.
			boatingContext.setLastPageShowStartTimestamp(0L);

			onPageShow(
					pageShowType, pageShowName, url, refUrl, title, parameters, start, end
			);
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onClick(
			BasePackage.ElementPackage element,
			String module,
			String url,
			String refUrl,
			BasePackage.IndexPackage indexPackage,
			String name,
			long value,
			Map<String, String> parameters
	) {
		try {
			Log.i(TAG, "onClickEvent, element: " + element + ", url: " + url + ", name: " + name);

			// Records that a log was just written. The LogSender timer compares this time with the
			// last send time to decide whether a send is worth trying.
			boatingContext.setLastWriteLog(System.currentTimeMillis());

			logWriter.handleClickEvent(
					element,
					module,
					url,
					refUrl,
					indexPackage,
					name,
					value,
					parameters
			);
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onClick(BasePackage.ElementPackage element, String url, String name, Map<String, String> parameters) {
		// Fills module, referrer URL and index with null and sets value to 0.
		onClick(
				element,
				null,
				url,
				null,
				null,
				name,
				0,
				parameters
		);
	}

	public static void onTaskEvent(
			int taskId,
			ClientEventPackage.TaskEvent.Status status,
			ClientEventPackage.TaskEvent.Result result,
			ClientEventPackage.TaskEvent.Action action,
			String url,
			String resultDetail,
			String errorDetail
	) {
		/**
		 * 不应导致任何由SDK引发的UI错误。
		 */
		try {
			logWriter.handleTaskEvent(
					taskId,
					status,
					result,
					action,
					url,
					resultDetail,
					errorDetail
			);
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onTaskEvent(
			int taskId, ClientEventPackage.TaskEvent.Status status, ClientEventPackage.TaskEvent.Result result,
			ClientEventPackage.TaskEvent.Action action
	) {
		onTaskEvent(taskId, status, result, action, null, null, null);
	}

	/**
	 * Called by the uncaught-exception hook set in initialize as well as by the app. The catch
	 * stops a failure here from preventing the previous crash handler from running.
	 */
	public static void onApplicationCrash() {
		/**
		 * 不应导致任何由SDK引发的UI错误。
		 */
		try {
			Log.i(TAG, "onApplicationCrash.");
			logWriter.handleApplicationCrashEvent(null, null);
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onApplicationAlive() {
		/**
		 * 不应导致任何由SDK引发的UI错误。
		 */
		try {
			Log.i(TAG, "onApplicationAlive.");
			logWriter.handleApplicationAliveEvent();
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}

	public static void onCustomEvent() {

	}

	public static void collectInstalledApps(boolean collectSystemApp) {
		/**
		 * 不应导致任何由SDK引发的UI错误。
		 */
		try {
			Log.i(TAG, "collectInstalledApps.");
			logWriter.handleCollectInstalledApps(collectSystemApp);
		} catch (Exception ex) {
			Log.w(TAG, ex);
		}
	}
}
