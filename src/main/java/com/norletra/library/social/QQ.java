/*
 * Maps an app's package name to the QQ app key for that app, plus the login scope and the callback
 * and redirect constants. QQSso passes the key to Tencent.createInstance and the scope to login.
 */
package com.norletra.library.social;

public class QQ {

    public static final String SCOPE = "all";
    public static final String CALLBACK = "tencentauth://auth.qq.com";
    public static final String REDIRECT_URL = "https://www.sample-vendor.example";

    public static final String MIMIHEALTH_APP_KEY = "YOUR_QQ_MIMIHEALTH_APP_ID";
    public static final String IHEALTH_APP_KEY = "YOUR_QQ_IHEALTH_APP_ID";
    public static final String ESSAY_APP_KEY = "YOUR_QQ_ESSAY_APP_ID";
    private static final String FLEA_MARKET_APP_KEY = "";
    public static final String CODE_CAFE_APP_KEY = "YOUR_QQ_CODE_CAFE_APP_ID";

    /**
     * Compares exact, case-sensitive strings against five known package names, so
     * "com.norletra.ihealth" gives IHEALTH_APP_KEY. Any other name throws a RuntimeException, and
     * a null name throws a NullPointerException from equals.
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
