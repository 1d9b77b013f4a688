/*
 * Sends a ready-made share message chosen by the running app's package name. The health and essay
 * packages each get their own title, subject and text, and any other package only logs a warning.
 */
package com.norletra.library.common;

import android.content.Context;
import android.util.Log;

import com.norletra.library.utils.ShareUtils;

public class RecommendToFriends {

    public final static String MM_HEALTH_TITLE = "一个你不可错过的移动健康应用";
    public final static String MM_HEALTH_SUBJECT = MM_HEALTH_TITLE;
    /**
     * Each share text ends with the matching AppUrls link after a space.
     */
    public final static String MM_HEALTH_TEXT = "2015年你一定不可以错过的个人健康管理应用！ "+ AppUrls.MM_HEALTH_APP_STORE_URL;

    public final static String ESSAY_TITLE = "美文阅读空间";
    public final static String ESSAY_SUBJECT = ESSAY_TITLE;
    public final static String ESSAY_TEXT = "纷繁的世界里，需要一些安静的阅读时间！ "+ AppUrls.ESSAY_APP_STORE_URL;

    public static void share(Context context) {
        // The package comes from the Context's ApplicationInfo, so the choice follows whichever
        // app is running this code.
        String packageName = context.getApplicationInfo().packageName;
        if (packageName.equals(PackageNames.MM_HEALTH)) {
            ShareUtils.shareText(context, MM_HEALTH_TITLE, MM_HEALTH_SUBJECT, MM_HEALTH_TEXT);
        } else if (packageName.equals(PackageNames.ESSAY)) {
            ShareUtils.shareText(context, ESSAY_TITLE, ESSAY_SUBJECT, ESSAY_TEXT);
        } else {
            Log.w("RecommendToFriends", "Not Defined.");
        }
    }

}
