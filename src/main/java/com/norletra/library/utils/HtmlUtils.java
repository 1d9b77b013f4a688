/*
 * Works on lists of parsed HTML elements: it logs the image entries, or builds a new list that
 * drops small images while keeping every other element in its original order.
 */
package com.norletra.library.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HtmlUtils {

	/**
	 * 打印Element中的Image
	 * 
	 * @param htmlElements
	 */
	public static void printHtmlImages(List<Object> htmlElements) {
		for (Object element : htmlElements) {
			if (element instanceof Html.HtmlImage) {
				Html.HtmlImage image = (Html.HtmlImage) element;
				Log.i("HtmlImage", image.toString());
			}
		}
	}

	/**
	 * 过滤HTML图片
	 * 
	 * @param htmlElements
	 * @param widthLimit
	 * @param heightLimit
	 * @return
	 */
	public static List<Object> filterHtmlImage(List<Object> htmlElements, int widthLimit, int heightLimit) {
		// A fresh list is built, so the input list is left unchanged.
		List<Object> newHtmlElements = new ArrayList<Object>();
		for (Object element : htmlElements) {
			if (element instanceof Html.HtmlImage) {
				Html.HtmlImage image = (Html.HtmlImage) element;
				// Width is checked before height. With limits 100 and 100, an image 50 wide and
				// 300 high is dropped by width. A width or height of 0 or less never causes a
				// drop.
				if (image.getWidth() > 0 && image.getWidth() < widthLimit) {
					Log.i("HtmlImage", "remove by width: " + image.getUrl());
					continue;
				} else if (image.getHeight() > 0 && image.getHeight() < heightLimit) {
					Log.i("HtmlImage", "remove by height " + image.getUrl());
					continue;
				}
			}
			newHtmlElements.add(element);
		}
		return newHtmlElements;
	}

}
