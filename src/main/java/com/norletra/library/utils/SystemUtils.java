/*
 * Reads facts about the running app and device from PackageManager and Environment. Each package
 * lookup catches NameNotFoundException, logs it at warn level and returns null, except the
 * installation check, which turns that exception into false. The metadata readers also return null
 * when the key or the whole meta-data block is absent.
 */
package com.norletra.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

@Deprecated
public class SystemUtils {

    /**
     * 检测SDCard挂载
     */
    public static boolean isSDCardMounted() {
        // True only for the exact MEDIA_MOUNTED state; a read-only mount reports a different state
        // and counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The label is resolved through its resource id, so the returned name follows the
            // current locale's resources.
            int stringId = info.applicationInfo.labelRes;
            appName = context.getResources().getString(stringId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SystemUtils", e);
        }
        return appName;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Comes from the manifest's versionName and is null if none is declared.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SystemUtils", e);
        }
        return versionName;
    }

    /**
     * 获取应用元数据
     */
    public static String getMetadataFromApplication(Context context, String meta_key) {
        String metadata_value = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Without GET_META_DATA the returned info does not have metaData filled in.
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the entry declares no meta-data at all.
            metadata_value = info.metaData == null ? null : info.metaData.getString(meta_key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SystemUtils", e);
        }
        return metadata_value;
    }

    /**
     * 获取Activity元数据
     */
    public static String getMetadataFromActivity(Activity activity, String meta_key) {
        String metadata_value = null;
        try {
            PackageManager manager = activity.getPackageManager();
            // Looks up the calling activity's own component, so this reads meta-data declared on
            // that activity's manifest entry, not on the application.
            ActivityInfo info = manager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // metaData is null when the entry declares no meta-data at all.
            metadata_value = info.metaData == null ? null : info.metaData.getString(meta_key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SystemUtils", e);
        }
        return metadata_value;
    }

    /**
     * 检测应用是否已经安装
     * @param  context
     * @param  packageName 包名
     * @return true 已经存在, 否则不存在
     */
    public static boolean checkPackageNameInstallation(Context context, String packageName) {
        // Starts as true and turns false only when the lookup throws NameNotFoundException; other
        // exceptions propagate.
        boolean installed = true;

        try {
            // Only whether this call throws matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
}
