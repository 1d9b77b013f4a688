package com.norletra.commons.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's SystemUtils with what the analytics SDK asks of it too.
 */
public class SystemUtils extends com.norletra.library.utils.SystemUtils {

    /**
     * 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SystemUtils", e);
            return 0;
        }
    }

    /**
     * A tablet without a radio reports no phone type.
     */
    public static boolean hasPhoneFunction(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static List<PackageInfo> getInstalledPackages(Context context, boolean collectSystemApp) {
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (collectSystemApp || !system) {
                packages.add(info);
            }
        }
        return packages;
    }
}
