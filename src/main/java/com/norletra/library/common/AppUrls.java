/*
 * Store links for three apps. RecommendToFriends appends two of them to its share texts.
 */
package com.norletra.library.common;

public class AppUrls {

	public static final String ESSAY_APP_STORE_URL = "http://t.cn/RAlkxcB";
	public static final String CODE_CAFE_APP_STORE_URL = "http://t.cn/RyzIALd";
    public static final String MM_HEALTH_APP_STORE_URL = "http://t.cn/RZZRiC0";

}
