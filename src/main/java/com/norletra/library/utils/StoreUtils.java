/*
 * Builds file paths inside a per-app directory on external storage, named after PACKAGE_NAME.
 * PACKAGE_NAME must be assigned before any path method runs. getBasePath creates the directory
 * when it is missing, and each other method formats a file name inside it.
 */
package com.norletra.library.utils;

import android.os.Environment;

import java.io.File;

/**
 * 实现本地应用图片缓存相关操作
 *
 */
@Deprecated
public class StoreUtils {

    /**
     * Must be assigned at startup; getBasePath throws RuntimeException while it is null.
     */
    public static String PACKAGE_NAME;
    public static String EXTERNAL_STORAGE_PATH;
    static {
        EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getBasePath() {
        if (PACKAGE_NAME == null) {
            throw new RuntimeException("Should Set Package Name From MainApplication.");
        }
        String path = String.format("%s/%s", EXTERNAL_STORAGE_PATH, PACKAGE_NAME);
        File baseDir = new File(path);
        if (!baseDir.exists()) {
            // mkdir creates only the last directory level, so the storage root must already exist.
            baseDir.mkdir();
        }
        return path;
    }

    public static String weiboAvatarPath(String uid) {
        return String.format("%s/%s.jpg", getBasePath(), uid);
    }

    public static String qqAvatarPath(String uid) {
        return String.format("%s/%s.jpg", getBasePath(), uid);
    }

    public static File imageCaptureFile() {
        // The name embeds the current milliseconds, e.g. capture_<millis>.jpg. Only a File object
        // is returned; no file is created.
        String path = String.format("%s/capture_%s.jpg", getBasePath(), System.currentTimeMillis());
        return new File(path);
    }

    public static File imageResizeTmpFile(int width, int height) {
        // Width 640 and height 480 give resize_<millis>_640_480.jpg.
        String path = String.format("%s/resize_%d_%d_%d.jpg", getBasePath(), System.currentTimeMillis(), width, height);
        return new File(path);
    }
}
