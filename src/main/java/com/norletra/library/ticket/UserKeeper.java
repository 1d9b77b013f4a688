/*
 * Persists the signed-in user, subscribed topics, health survey answers and flags, display and
 * offline settings, a device id and install and launch dates, all in one SharedPreferences file
 * named by PREFERENCES_NAME. Every method is static and opens the file afresh from the given
 * Context, so no state lives in this class itself. Writes go through an editor and commit
 * synchronously, so a read that follows a write in the same process sees the new value. Lists are
 * stored as Gson JSON strings and parsed back with TypeToken types. clear wipes every key in the
 * file at once.
 */
package com.norletra.library.ticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norletra.commons.utils.TimeUtils;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.survey.Survey;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Holds no instance state and caches nothing; each call reads or writes SharedPreferences
 * directly.
 */
public class UserKeeper {

	private static final String PREFERENCES_NAME = "user";
	
	/**
	 * Kept in the same file as the login data, so clear removes it too.
	 */
	private static final String KEY_UDID = "udid";
	
	// 用户的唯一标识
	private static final String KEY_UID = "uid";
	// 用户的姓名
	private static final String KEY_NAME = "name";
	// 用户的昵称
	private static final String KEY_NICK = "nick";
	// 用户的头像地址
	private static final String KEY_AVATAR = "avatar";
	// 用户单点登录认证信息
	private static final String KEY_TICKET_AUTH = "boating_ticket_auth";
	
	// 首页刷新。
	private static final String KEY_HOME_TIMELINE_REFRESH = "home_timeline_refresh";
	
	// 用户订阅的主题列表
	private static final String KEY_USER_SUBSCRIBE_TOPICS = "user_subscribe_topics";
	
	/**
	 * Holds the JSON array written by writeUserHealthSurvey.
	 */
	private static final String KEY_HEALTH_SURVEY = "health_survey";
	
	// 问卷调查是否完成。
	private static final String KEY_HEALTH_SURVEY_DONE = "health_survey_done";
	
	// 是否忽略问卷调查。
	private static final String KEY_HEALTH_SURVEY_IGNORE = "health_survey_ignore";
	
	// 自动下线
	private static final String KEY_AUTO_OFFLINE = "auto_offline";
	
	// 夜间模式。
	private static final String KEY_NIGHT_MODE = "night_mode";
	
	// 最新自动下线时间
	private static final String KEY_LATEST_AUTO_OFFLINE_TIME = "latest_auto_offline_time";
	
	/**
	 * Holds a yyyyMMdd string that isInstallDate writes once and userAge reads.
	 */
	private static final String KEY_INSTALL_DATE = "install_date";
	
	/**
	 * Holds the yyyyMMdd string written by updateLastLaunchDate and read by getSilenceDays.
	 */
	private static final String KEY_LAST_LAUNCH_DATE = "last_launch_date";
	
	/**
	 * Read with a default of true, so a value that was never written reports synced.
	 */
	private static final String KEY_USER_DATA_SYNCED = "user_data_synced";
	
	/**
	 * Overwrites any earlier value; SharedPreferences treats putString with null as removing the
	 * key.
	 */
	public static void writeUdid(final Context context, final String udid) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_UDID, udid);
        editor.commit();
	}
	
	public static String readUdid(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		// Returns null until writeUdid has stored a value, and again after clear.
		return preferences.getString(KEY_UDID, null);
	}
	
	/**
	 * 写入用户的数据。
	 * 
	 * @param context
	 * @param user
	 */
	public static void writeUser(final Context context, final UserBoating user) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        // The five fields go under separate keys. readUser rebuilds a user only when the uid is
        // nonzero and the ticket is non-null, so writing a uid of 0 or a null ticket makes later
        // reads report no user.
        editor.putLong(KEY_UID, user.getUid());
        editor.putString(KEY_NAME, user.getName());
        editor.putString(KEY_NICK, user.getNick());
        editor.putString(KEY_AVATAR, user.getAvatar());
        editor.putString(KEY_TICKET_AUTH, user.getBoatingTicketAuth());
        Log.i("UserBoating", user.toString());
        editor.commit();
	}
	
	/**
	 * 读取用户的数据。
	 * 
	 * @param context
	 * @return
	 */
	public static UserBoating readUser(final Context context) {
		UserBoating user = null;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		
		// 用户的唯一标识
		long uid = preferences.getLong(KEY_UID, 0);
		// 用户的姓名
		String name = preferences.getString(KEY_NAME, null);		
		// 用户的昵称
		String nick = preferences.getString(KEY_NICK, null);
		// 用户的头像地址
		String avatar = preferences.getString(KEY_AVATAR, null);		
		// 用户单点登录认证信息
		String ticketInfo =  preferences.getString(KEY_TICKET_AUTH, null);
		
		// Both conditions must hold, otherwise null is returned and checkUserLogin treats that as
		// logged out. For example, after clear the uid reads back as the default 0, so the result
		// is null even if other keys were rewritten.
		if (uid != 0 && ticketInfo != null) {
			user = new UserBoating(uid);
			user.setName(name);
			user.setNick(nick);
			user.setAvatar(avatar);
			user.setBoatingTicketAuth(ticketInfo);
		}
		
		return user;
	}
	
	public static void writeHomeTimeLineRefresh(final Context context, 
			boolean refresh) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_HOME_TIMELINE_REFRESH, refresh);
		editor.commit();
	}
	
	public static boolean isRefreshHomeTimeLine(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		// Defaults to false when the key was never written.
		return preferences.getBoolean(KEY_HOME_TIMELINE_REFRESH, false);
	}
	
	public static void writeUserSubscribeTopics(final Context context, 
			final List<Topic> subscribeTopics) {
		// A null or empty list is skipped and leaves the previously stored topics in place, so
		// this method cannot empty the stored subscriptions.
		if (!CollectionUtils.isEmpty(subscribeTopics)) {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = preferences.edit();
			final Gson gson = new Gson();
			String json = gson.toJson(subscribeTopics);
			editor.putString(KEY_USER_SUBSCRIBE_TOPICS, json);
			Log.i("UserSubscribeTopics", json);
			editor.commit();
		}
	}
	
	/**
	 * 健康，减肥，美食
	 * 
	 * @return
	 */
	private static List<Topic> healthDefaultSubscribedTopics() {
		// These are the defaults for both health products when nothing is stored; each entry
		// passes true as the last constructor flag.
		List<Topic> topics = new ArrayList<Topic>();
		topics.add(new Topic(1, "健康", "健康百科", null, 
				"你必须掌握的健康知识。", true));
		topics.add(new Topic(2, "减肥", "我要减肥", null, 
				"不吃饭哪有力气减肥！", true));
		topics.add(new Topic(6, "美食", "美食精选", null, 
				"吃货们走起！", true));
		return topics;
	}
	
	private static List<Topic> essayDefaultSubscribedTopics() {
		// Eight default topics, each built with the last flag false; id 1 also appears among the
		// health defaults.
		List<Topic> topics = new ArrayList<Topic>();
		topics.add(new Topic(7001, "微信", "微信精选", null, "微信精选。", false));
		topics.add(new Topic(5008, "经典", "经典文章", null, "经典文章。", false));
		topics.add(new Topic(2001, "段子", "内涵段子", null, "内涵段子。", false));
		topics.add(new Topic(5018, "故事", "感人故事", null, "感人故事。", false));
		topics.add(new Topic(5009, "故事", "短篇故事", null, "短篇故事精选。", false));
		topics.add(new Topic(2000, "趣闻", "搞笑趣闻", null, "分享幽默、搞笑、趣图、乐事、笑话。", false));
		topics.add(new Topic(7000, "微博", "微博精选", null, "微博热点，实时更新。", false));
		topics.add(new Topic(1, "健康", "健康百科", null, "你必须掌握的健康知识。", false));
		return topics;
	}
	
	private static List<Topic> codeCafeDefaultSubscribedTopics() {
		// Ten default topics, each with the last flag false.
		List<Topic> topics = new ArrayList<Topic>();
		topics.add(new Topic(33200, "技术", "技术热点", null, "技术热点。", false));
		topics.add(new Topic(30200, "互联网", "互联网资讯", null, "持续关注互联网最新动态和热点。", false));
		topics.add(new Topic(30100, "创业", "创业时代", null, "关注移动互联网创业。", false));
		topics.add(new Topic(33700, "基础", "开发基础", null, "开发相关的基础知识，BAT面试题库。", false));
		topics.add(new Topic(30900, "前端", "前端开发", null, "分享Web前端相关的技术文章，工具资源，热点资讯。", false));
		topics.add(new Topic(30300, "Android", "Android开发", null, "Android开发技术文章精选。", false));
		topics.add(new Topic(31400, "大数据", "大数据", null, "关注大数据平台构建、数据应用和热点资讯。", false));
		topics.add(new Topic(30500, "Java", "Java开发", null, "专注于Java技术分享。", false));
		topics.add(new Topic(30600, "Python", "Python开发", null, "Python开发", false));
		topics.add(new Topic(32610, "产品", "产品设计", null, "分享优秀的产品设计，创造完美的用户体验。", false));
		return topics;
	}
	
	/**
	 * 读取用户订阅的主题列表。
	 * 
	 * @param context
	 * @return
	 */
	public final static List<Topic> readUserSubscribedTopics(final Context context, 
			final Product product, final boolean useDefault) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String json = preferences.getString(KEY_USER_SUBSCRIBE_TOPICS, null);
		List<Topic> subscribeTopics = null;
		// Stored JSON takes priority over both useDefault and product. The defaults below are
		// built fresh on each call and never written back, so they persist only if the caller
		// passes them to writeUserSubscribeTopics.
		if (!StringUtils.isEmpty(json)) {
			Type type = new TypeToken<List<Topic>>() {}.getType();
			final Gson gson = new Gson();
			subscribeTopics = gson.fromJson(json, type);
		} else {
			// When useDefault is false the result is a new empty list rather than null.
			if (useDefault) {
				Log.i("UserKeeper", "Use Default Topics, Product: " + product);
				if (product == Product.MIMI_HEALTH || product == Product.I_HEALTH) {
					subscribeTopics = healthDefaultSubscribedTopics();
				} else if (product == Product.ESSAY_READING) {
					subscribeTopics = essayDefaultSubscribedTopics();
				} else if (product == Product.CODE_CAFE) {
					subscribeTopics = codeCafeDefaultSubscribedTopics();
				} else {
					// Any other product, null included, throws when nothing is stored. For
					// example, CODE_CAFE with an empty store yields the ten topics from
					// codeCafeDefaultSubscribedTopics.
					throw new RuntimeException("unknown product.");
				}
			} else {
				subscribeTopics = new ArrayList<Topic>();
			}
		}
		return subscribeTopics;
	}
	
	public static void writeUserHealthSurvey(final Context context, 
			final List<Survey> surveys) {		
		// Unlike the topics writer there is no empty check, so an empty list is stored as "[]" and
		// read back as an empty list.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		final Gson gson = new Gson();		
		final String json = gson.toJson(surveys);
		Log.i("HealthSurvey", "Write Health Survey, json: " + json);
		editor.putString(KEY_HEALTH_SURVEY, json);
		editor.commit();
	}
	
	public static List<Survey> readUserHealthSurveys(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		String json = preferences.getString(KEY_HEALTH_SURVEY, null);
		List<Survey> surveys = null;		
		// When nothing is stored the method returns null, not an empty list.
		if (!StringUtils.isEmpty(json)) {			
			Type type = new TypeToken<List<Survey>>() {}.getType();
			final Gson gson = new Gson();
			surveys = gson.fromJson(json, type);
		} else {
			Log.i("HealthSurvey", "Health Survey Is Empty.");
		}
		return surveys;
	}
	
	public static void healthSurveyDone(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		// Done and ignore are separate one-way flags; only clear resets them.
		editor.putBoolean(KEY_HEALTH_SURVEY_DONE, true);
		editor.commit();		
	}
	
	public static void healthSurveyIgnore(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_HEALTH_SURVEY_IGNORE, true);
		editor.commit();		
	}
	
	public static boolean isHealthSurveyDone(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		// Both survey flags default to false.
		return preferences.getBoolean(KEY_HEALTH_SURVEY_DONE, false);
	}
	
	public static boolean isHealthSurveyIgnore(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		return preferences.getBoolean(KEY_HEALTH_SURVEY_IGNORE, false);
	}
	
	public static void writeAutoOffline(final Context context, final boolean autoOffline) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_AUTO_OFFLINE, autoOffline);
		editor.commit();	
	}
	
	public static boolean readAutoOffline(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		// Auto offline defaults to true when never written, while night mode below defaults to
		// false.
		return preferences.getBoolean(KEY_AUTO_OFFLINE, true);
	}
	
	public static void writeNightMode(final Context context, final boolean nightMode) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_NIGHT_MODE, nightMode);
		editor.commit();	
	}
	
	public static boolean readNightMode(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		return preferences.getBoolean(KEY_NIGHT_MODE, false);
	}
	
	public static void writeLatestAutoOfflineTime(final Context context, final long autoOfflineTime) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores the long exactly as given; the reader returns 0 if it was never written.
		editor.putLong(KEY_LATEST_AUTO_OFFLINE_TIME, autoOfflineTime);
		editor.commit();	
	}
	
	public static long readLatestAutoOfflineTime(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		return preferences.getLong(KEY_LATEST_AUTO_OFFLINE_TIME, 0);
	}
	
	public static boolean isInstallDate(final Context context) {
		// The first call ever finds no stored date, saves today's string and returns true. Later
		// calls return true only while today's yyyyMMdd string equals the stored one, so from the
		// next day on the result is false.
		String currentDate = TimeUtils.getCurrentTime("yyyyMMdd");
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		String latestDate = preferences.getString(KEY_INSTALL_DATE, null);
		boolean isInstallDate = true;
		// The date is written only here and only once, so it records first use and is never moved
		// forward.
		if (latestDate == null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(KEY_INSTALL_DATE, currentDate);
			editor.commit();	
		} else {
			if (!latestDate.equals(currentDate)) {
				isInstallDate = false;
			}
		}
		return isInstallDate;
	}
	
	public static int userAge(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		String latestDate = preferences.getString(KEY_INSTALL_DATE, null);
		// Stays 0 until isInstallDate has stored a date. Otherwise it is TimeUtils.gapDays with
		// today first and the install date second, the reverse of the argument order in
		// getSilenceDays.
		int userAge = 0;
		if (latestDate != null) {
			String currentDate = TimeUtils.getCurrentTime("yyyyMMdd");
			userAge = TimeUtils.gapDays(currentDate, latestDate, "yyyyMMdd");
		}
		return userAge;
	}
	
	public static void updateLastLaunchDate(final Context context) {
		String currentDate = TimeUtils.getCurrentTime("yyyyMMdd");
		Log.i("UserKeeper", "Update last launch date: " + currentDate);
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		// Overwrites the value on every call, so repeated calls on the same day leave the same
		// string.
		editor.putString(KEY_LAST_LAUNCH_DATE, currentDate);
		editor.commit();	
	}
	
	public static String getLastLaunchDate(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);		
		return preferences.getString(KEY_LAST_LAUNCH_DATE, null);
	}
	
	public static int getSilenceDays(final Context context) {
		String lastLaunchDate = getLastLaunchDate(context);
		String currentDate = TimeUtils.getCurrentTime("yyyyMMdd");
		// Passes the last launch date first and today second; the last launch date comes from
		// getLastLaunchDate and is null until updateLastLaunchDate has run.
		return TimeUtils.gapDays(lastLaunchDate, currentDate, "yyyyMMdd");
	}
	
	public static void writeUserDataSynced(final Context context, final boolean synced) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_USER_DATA_SYNCED, synced);
		editor.commit();	
	}
	
	public static boolean isUserDataSynced(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		// Defaults to true when the key was never written.
		return preferences.getBoolean(KEY_USER_DATA_SYNCED, true);
	}
	
	public static Cookie buildCookie(final UserBoating boatingUser) {
		// Builds an HttpClient cookie named Ticket.BOATING_TICKET_AUTH whose value is the user's
		// ticket. Date reads getExpireTime as epoch milliseconds; no domain or path is set here.
		BasicClientCookie boatingTicketAuth = new BasicClientCookie(Ticket.BOATING_TICKET_AUTH, boatingUser.getBoatingTicketAuth());
        boatingTicketAuth.setExpiryDate(new Date(boatingUser.getExpireTime()));
    
        return boatingTicketAuth;
	}
	
	public static void clear(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
	    SharedPreferences.Editor editor = preferences.edit();
	    // Removes every key in the file, so login, device id, topics, survey flags, settings and
	    // dates all fall back to their read defaults; commit applies this before the method
	    // returns.
	    editor.clear();
	    editor.commit();
	}
	
}
