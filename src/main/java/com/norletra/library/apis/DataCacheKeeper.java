/*
 * Caches server responses as JSON strings in one SharedPreferences file, pairing each value with a
 * separate key that holds its absolute expiry time in milliseconds. Each write method serializes a
 * non-empty list with Gson, stamps it with now plus a fixed lifetime and commits both keys in one
 * edit. Each read method checks that stamp first and deserializes only when it has not passed or
 * when the caller asks to ignore expiry. Reads return null when the entry is expired, absent or an
 * empty string, and clear wipes every key at once.
 */
package com.norletra.library.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norletra.commons.text.StringUtils;
import com.norletra.commons.utils.CollectionUtils;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.TopicPostsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.List;

public class DataCacheKeeper {
	/**
	 * Lifetimes are in seconds. Writers multiply them by 1000L so the arithmetic runs in long
	 * milliseconds before it is added to System.currentTimeMillis().
	 */
	public static final int EXPIRE_ONE_HOUR = 60 * 60;
	public static final int EXPIRE_SIX_HOUR = 6 * EXPIRE_ONE_HOUR;
	public static final int EXPIRE_TWELVE_HOUR = 2 * EXPIRE_SIX_HOUR;
	public static final int EXPIRE_ONE_DAY = 24 * EXPIRE_ONE_HOUR;
	public static final int TOPICS_EXPIRE_SECONDS = EXPIRE_ONE_DAY;
	public static final int TOPIC_POSTS_EXPIRE_SECONDS = 3 * EXPIRE_ONE_HOUR;
	private static final String PREFERENCES_NAME = "request_data_cache";
	private static final String KEY_HOT_QUERIES = "hot_queries";
	private static final String KEY_HOT_QUERIES_EXPIRE_TIME = "hot_queries_expire_time";
	private static final String KEY_TOPICS = "topics";
	private static final String KEY_TOPICS_EXPIRE_TIME = "topics_expire_time";
	/**
	 * Keys are formatted from the topicIds string, start and rows, so each page of each topic set
	 * gets its own pair. For example, "3,5", 0, 20 gives topic_posts_batch_3,5_0_20, and its
	 * expiry key has the same name ending in _expire_time.
	 */
	private static final String KEY_TOPIC_POSTS_BATCH = 
			"topic_posts_batch_%s_%d_%d";
	private static final String KEY_TOPIC_POSTS_BATCH_EXPIRE_TIME = 
			"topic_posts_batch_%s_%d_%d_expire_time";
	/**
	 * Same scheme for a single numeric topic id: topic 7, start 20, rows 10 gives
	 * topic_posts_7_20_10.
	 */
	private static final String KEY_TOPIC_POSTS = "topic_posts_%d_%d_%d";
	private static final String KEY_TOPIC_POSTS_EXPIRE_TIME = "topic_posts_%d_%d_%d_expire_time";

	/**
	 * A null or empty list writes nothing, so any earlier cached value and its expiry stay as they
	 * were.
	 */
	public static void writeHotQueries(Context context, List<String> hotQueries) {
		if (!CollectionUtils.isEmpty(hotQueries)) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String result = gson.toJson(hotQueries);
			// One day ahead: 86,400 s * 1000 = 86,400,000 ms after now.
			long expireTime = System.currentTimeMillis() + EXPIRE_ONE_DAY * 1000L;
			editor.putString(KEY_HOT_QUERIES, result);
			editor.putLong(KEY_HOT_QUERIES_EXPIRE_TIME, expireTime);
			// commit writes synchronously, so the calling thread waits until the file is saved.
			editor.commit();
		}
	}
	
	public static List<String> readHotQueries(Context context, boolean readRegardlessOfExpire) {
		List<String> hotQueries = null;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		// A missing expiry reads as 0, which is always in the past. A key that was never written
		// therefore counts as expired unless readRegardlessOfExpire is true.
		long expireTime = preferences.getLong(KEY_HOT_QUERIES_EXPIRE_TIME, 0);
		Log.i("DataCache", "ExpireTime: " + new Timestamp(expireTime) + ", " + "CurrentTime: " + new Timestamp(System.currentTimeMillis()));
		// The comparison is strict, so a stamp equal to the current millisecond still counts as
		// fresh. With readRegardlessOfExpire true, the stored list is returned however old it is.
		if (!readRegardlessOfExpire && expireTime < System.currentTimeMillis()) {
			Log.i("DataCache", "Hot Queries Expired.");
		} else {
			String result = preferences.getString(KEY_HOT_QUERIES, null);
			if (!StringUtils.isEmpty(result)) {
				Type type = new TypeToken<List<String>>(){}.getType();
				Gson gson = new Gson();
				hotQueries = gson.fromJson(result, type);
			}
		}
		return hotQueries;
	}

	
	public static void writeTopics(Context context, List<Topic> topics) {
		if (!CollectionUtils.isEmpty(topics)) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String result = gson.toJson(topics);
			// Half of TOPICS_EXPIRE_SECONDS: 86,400 * 1000 / 2 = 43,200,000 ms, so topics stay
			// fresh for twelve hours, not the full day the constant names.
			long expireTime = System.currentTimeMillis() + TOPICS_EXPIRE_SECONDS * 1000L / 2L;
			editor.putString(KEY_TOPICS, result);
			editor.putLong(KEY_TOPICS_EXPIRE_TIME, expireTime);
			editor.commit();
		}
	}
	
	public static List<Topic> readTopics(Context context, boolean readRegardlessOfExpire) {
		List<Topic> topics = null;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		long expireTime = preferences.getLong(KEY_TOPICS_EXPIRE_TIME, 0);
		Log.i("DataCache", "ExpireTime: " + new Timestamp(expireTime) + ", " + "CurrentTime: " + new Timestamp(System.currentTimeMillis()));
		if (!readRegardlessOfExpire && expireTime < System.currentTimeMillis()) {
			Log.i("DataCache", "Topics Expired.");
		} else {
			String result = preferences.getString(KEY_TOPICS, null);
			if (!StringUtils.isEmpty(result)) {
				// The anonymous TypeToken subclass keeps the element type at runtime. Without it,
				// Gson would rebuild the elements as generic maps rather than Topic objects.
				Type type = new TypeToken<List<Topic>>(){}.getType();
				Gson gson = new Gson();
				topics = gson.fromJson(result, type);
			}
		}
		return topics;
	}

	public static void writeTopicPostsBatch(Context context, String topicIds, int start, int rows,
			List<TopicPostsBean> topicPostsBean) {
		if (!CollectionUtils.isEmpty(topicPostsBean)) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String result = gson.toJson(topicPostsBean);
			// Six hours: 21,600 s * 1000 = 21,600,000 ms, the same lifetime writeTopicPosts uses.
			long expireTime = System.currentTimeMillis() + EXPIRE_SIX_HOUR * 1000L;
			editor.putString(String.format(KEY_TOPIC_POSTS_BATCH, topicIds, start, rows), result);
			editor.putLong(String.format(KEY_TOPIC_POSTS_BATCH_EXPIRE_TIME, topicIds, start, rows), expireTime);
			Log.i("DataCache", "Write topic posts batch, topicIds: " + topicIds + ", "
					+ "start: " + start + ", rows: " + rows + ", expireTime: " + new Timestamp(expireTime));
			editor.commit();
		}
	}

	public static List<TopicPostsBean> readTopicPostsBatch(Context context, String topicIds, int start, int rows,
			boolean readRegardlessOfExpire) {
		List<TopicPostsBean> topicPostsBeans = null;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		// The topicIds string must match the one used on write character for character, so "3,5"
		// and "5,3" are separate cache entries.
		long expireTime = preferences.getLong(String.format(KEY_TOPIC_POSTS_BATCH_EXPIRE_TIME, topicIds, start, rows), 0L);
		Log.i("DataCache", "ExpireTime: " + new Timestamp(expireTime) + ", " + "CurrentTime: "
				+ new Timestamp(System.currentTimeMillis()));
		if (!readRegardlessOfExpire && expireTime < System.currentTimeMillis()) {
			Log.i("DataCache", "Topic Posts Expired.");
		} else {
			Log.i("DataCache", "Hit Topics Posts Cache.");
			String result = preferences.getString(String.format(KEY_TOPIC_POSTS_BATCH, topicIds, start, rows), null);
			if (!StringUtils.isEmpty(result)) {
				Type type = new TypeToken<List<TopicPostsBean>>(){}.getType();
				Gson gson = new Gson();
				topicPostsBeans = gson.fromJson(result, type);
			}
		}
		return topicPostsBeans;
	}

	public static void writeTopicPosts(Context context, int topicId, int start, int rows, List<PostBean> posts) {
		if (!CollectionUtils.isEmpty(posts)) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String result = gson.toJson(posts);
			long expireTime = System.currentTimeMillis() + EXPIRE_SIX_HOUR * 1000L;
			editor.putString(String.format(KEY_TOPIC_POSTS, topicId, start, rows), result);
			editor.putLong(String.format(KEY_TOPIC_POSTS_EXPIRE_TIME, topicId, start, rows), expireTime);
			Log.i("DataCache", "Write topic posts, topicId: " + topicId + ", "
					+ "start: " + start + ", rows: " + rows + ", expireTime: " + new Timestamp(expireTime));
			editor.commit();
		}
	}

	public static List<PostBean> readTopicPosts(Context context, int topicId, int start, int rows,
			boolean readRegardlessOfExpire) {
		List<PostBean> posts = null;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		long expireTime = preferences.getLong(String.format(KEY_TOPIC_POSTS_EXPIRE_TIME, topicId, start, rows), 0L);
		Log.i("DataCache", "ExpireTime: " + new Timestamp(expireTime) + ", " + "CurrentTime: "
				+ new Timestamp(System.currentTimeMillis()));
		if (!readRegardlessOfExpire && expireTime < System.currentTimeMillis()) {
			Log.i("DataCache", "Topic Posts Expired.");
		} else {
			Log.i("DataCache", "Hit Topics Posts Cache.");
			String result = preferences.getString(String.format(KEY_TOPIC_POSTS, topicId, start, rows), null);
			if (!StringUtils.isEmpty(result)) {
				Type type = new TypeToken<List<PostBean>>(){}.getType();
				Gson gson = new Gson();
				posts = gson.fromJson(result, type);
			}
		}
		return posts;
	}
	
	/**
	 * Clear all cached request data.
	 */
	public static void clear(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Data and expiry keys are removed alike, so afterwards even reads that ignore expiry
		// return null.
		editor.clear();
		editor.commit();
	}
}
