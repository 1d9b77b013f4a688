/*
 * Parses an HTML string and loads every image it references through the shared image loader with
 * the shared options. It returns early when the HTML is empty or parses to no elements.
 */
package com.norletra.library.utils;

import android.util.Log;

import com.norletra.library.imageloader.UILHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@Deprecated
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * 下载帖子文章中的图片
	 * 
	 * @param htmlString
	 */
	public static void downloadHtmlImages(String htmlString) {
		Log.i(TAG, "Start download html images...");
		if (StringUtils.isEmpty(htmlString)) {
			Log.i(TAG, "Html is empty.");
			return;
		}

		List<Object> htmlElements = Html.fromHtml(htmlString);
		if (CollectionUtils.isEmpty(htmlElements)) {
			Log.i(TAG, "Html elements is empty.");
			return;
		}

		for (Object object : htmlElements) {
			if (object instanceof Html.HtmlImage) {
				Html.HtmlImage htmlImage = (Html.HtmlImage) object;
				Log.i(TAG, "Start download image: " + htmlImage.getUrl());
				// loadImageSync blocks until the image is loaded, so this should run off the main
				// thread. The bitmap is discarded; the only effect is filling the loader's caches.
				ImageLoader.getInstance().loadImageSync(htmlImage.getUrl(), UILHelper.options);
			}
		}
	}
}
