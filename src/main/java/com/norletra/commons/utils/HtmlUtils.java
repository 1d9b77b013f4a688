/*
 * Goes through a mixed list of parsed content items, logging or filtering its Html.HtmlImage
 * entries and keeping every other item as it is.
 */
package com.norletra.commons.utils;

import android.util.Log;

import com.norletra.library.utils.Html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HtmlUtils {

	private static final String TAG = "HtmlUtils";
	
	
	/**
	 * Only image entries are logged, at info level, using their toString.
	 */
	public static void printImages(List<Object> contents) {
		Iterator<Object> it = contents.iterator();
		while (it.hasNext()) {
			Object c = it.next();
			if (c instanceof Html.HtmlImage) {
				Log.i(TAG, ((Html.HtmlImage)c).toString());
			}
		}
	}
	
	/**
	 * Builds a new list and leaves the input unchanged; a width or height of zero or below never
	 * causes removal. With minWidth 100, widths of 80 are dropped while widths of 0 or 100 are
	 * kept.
	 */
	public static List<Object> filterImage(List<Object> contents, int minWidth, int minHeight) {
		List<Object> newContents = new ArrayList<Object>();
		Iterator<Object> it = contents.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof Html.HtmlImage) {
				Html.HtmlImage img = (Html.HtmlImage)obj;
				if (img.getWidth() > 0 && img.getWidth() < minWidth) {
					Log.i(TAG, "remove by width: " + img.getUrl());
					continue;
				}
				if (img.getHeight() > 0 && img.getHeight() < minHeight) {
					Log.i(TAG, "remove by height " + img.getUrl());
					continue;
				}
			}
			newContents.add(obj);
		}
		return newContents;
	}
}
