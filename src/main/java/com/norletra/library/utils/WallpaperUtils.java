/*
 * Sets an image view to one of four wallpaper drawables, each equally likely.
 */
package com.norletra.library.utils;

import android.widget.ImageView;

import com.norletra.library.R;

import java.util.Random;

/**
 * 背景相关工具
 *
 */
@Deprecated
public class WallpaperUtils {

    public static void randomWallpaper(ImageView imageView) {
        int[] wallpapers = new int[] {
                R.drawable.wallpaper_lollipop_1,
                R.drawable.wallpaper_lollipop_2,
                R.drawable.wallpaper_lollipop_3,
                R.drawable.wallpaper_lollipop_4,
        };
        // nextInt(4) yields 0 to 3, and a new Random is created on each call.
        int index = new Random().nextInt(wallpapers.length);
        imageView.setImageResource(wallpapers[index]);
    }
}
