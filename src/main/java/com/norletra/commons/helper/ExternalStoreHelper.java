/*
 * Builds file paths for images under a per-app directory on external storage named by
 * PACKAGE_NAME, with an extension taken from the lowercase ImageFormat name. Every path goes
 * through getBasePath, so PACKAGE_NAME must be set before any call.
 */
package com.norletra.commons.helper;

import android.os.Environment;

import com.norletra.commons.model.common.ImageFormat;

import java.io.File;

public class ExternalStoreHelper {

    public static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Must be assigned at startup; getBasePath throws while it is null.
     */
    public static String PACKAGE_NAME;

    public static String getBasePath()
    {
        if( PACKAGE_NAME==null )
        {
            throw new RuntimeException("Please set package name from application main.");
        }

        String basePath = String.format("%s/%s", EXTERNAL_STORAGE_PATH, PACKAGE_NAME);
        File baseFile = new File(basePath);
        if(!baseFile.exists())
        {
            baseFile.mkdir();
        }
        return basePath;
    }

    public static String buildImagePath(String imageName, ImageFormat format)
    {
        return String.format("%s/%s.%s", getBasePath(), imageName, format.name().toLowerCase());
    }

    public static File buildImageFile(String imageName, ImageFormat format)
    {
        String path = String.format("%s/%s.%s", getBasePath(), imageName, format.name().toLowerCase());
        return new File(path);
    }

    public static File buildResizeImageFile(String imageName, ImageFormat format, int width, int height) {
        // Example: name "cover", PNG, 200 by 100 gives "<base>/cover_200_100.png", keeping resized
        // copies beside the unsized file.
        String path = String.format("%s/%s_%d_%d.%s", getBasePath(), imageName, width, height, format.name().toLowerCase());
        return new File(path);
    }

}
