/*
 * Stand-in for the Umeng feedback SDK's resource helper, which no registry serves: it keeps the
 * package whose R the feedback screen reads.
 */
package com.umeng.fb.util;

public class Res {

    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
