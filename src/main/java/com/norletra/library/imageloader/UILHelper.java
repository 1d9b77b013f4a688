package com.norletra.library.imageloader;

import com.norletra.library.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display options that every screen hands to the image loader.
 */
public class UILHelper {

    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.image_not_found)
            .showImageForEmptyUri(R.drawable.image_not_found)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
