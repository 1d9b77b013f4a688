/*
 * Decides whether to show an ad: never before a fixed date, and after it a random draw against a
 * percentage.
 */
package com.norletra.library.utils;

import java.util.Date;
import java.util.Random;

/**
 * 广告辅助类
 * 
 * 
 */
@Deprecated
public class AdsUtils {

	/**
	 * Parsed with the pattern yyyyMMdd, so any new value must keep that format.
	 */
	public static String ADS_SHOW_DATE = "20151217"; // 广告显示日期

	/**
	 * 根据指定日期禁用广告
	 * 
	 * @return
	 */
	public static final boolean disableByDate() {
		Date showDate = TimeUtils.stringToDate(ADS_SHOW_DATE, "yyyyMMdd");
		Date currentDate = new Date(System.currentTimeMillis());
		return currentDate.getTime() < showDate.getTime();
	}

	/**
	 * 是否显示广告
	 * 
	 * @param probability
	 *            概率 0-100.例如,参数为10,即展示概率为10%.其他90%的概率不展示;
	 * @return
	 */
	public static final boolean showAds(int probability) {
		if (disableByDate()) {
			return false;
		}

		Random random = new Random();
		// nextInt(100) gives 0 to 99. A probability of 10 passes for 10 of those 100 values; 0 or
		// less never passes, and 100 or more always does.
		int nextInt = random.nextInt(100);
		if (nextInt < probability) {
			return true;
		}
		return false;
	}

}
