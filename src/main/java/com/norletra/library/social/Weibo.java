/*
 * Maps an app's package name to the Weibo app key for that app, alongside the redirect URL and the
 * permission scope. WeiboSso passes all three to WeiboAuth when authorization starts.
 */
package com.norletra.library.social;

public class Weibo {

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * A single comma-separated list of permissions, built by concatenation and passed unchanged to
     * WeiboAuth.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    private static final String MIMIHEALTH_APP_KEY = "YOUR_WEIBO_MIMIHEALTH_APP_KEY";
    private static final String IHEALTH_APP_KEY = "YOUR_WEIBO_IHEALTH_APP_KEY";
    private static final String ESSAY_APP_KEY = "YOUR_WEIBO_ESSAY_APP_KEY";
    private static final String FLEA_MARKET_APP_KEY = "YOUR_WEIBO_FLEA_MARKET_APP_KEY";
    private static final String CODE_CAFE_APP_KEY = "YOUR_WEIBO_CODE_CAFE_APP_KEY";
    
    /**
     * Works like QQ.getAppKey: an exact match on one of five package names, and a RuntimeException
     * for any other name. A null name fails with NullPointerException.
     */
    public static String getAppKey(String packageName) {
        String appKey;
        if (packageName.equals("com.norletra.mimihealth")) {
            appKey = MIMIHEALTH_APP_KEY;
        } else if (packageName.equals("com.norletra.ihealth")) {
            appKey = IHEALTH_APP_KEY;
        } else if (packageName.equals("com.norletra.reading.essay")) {
            appKey = ESSAY_APP_KEY;
        } else if(packageName.equals("com.norletra.fleamarket")) {
            appKey = FLEA_MARKET_APP_KEY;
        } else if(packageName.equals("com.norletra.codecafe")) {
            appKey = CODE_CAFE_APP_KEY;
        } else {
            throw new RuntimeException("unknown package name: " + packageName);
        }
        return appKey;

    }
}
