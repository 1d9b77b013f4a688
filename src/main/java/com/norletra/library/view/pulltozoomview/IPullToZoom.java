/*
 * Declares what a pull-to-zoom container exposes: its root view of type T, its header and zoom
 * views, flags for the zoom, header and parallax state, and how styled XML attributes are applied.
 */
package com.norletra.library.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	/** 获取PullToZoom父控件 */
	T getPullRootView();

	/** 获取HeaderView */
	View getHeaderView();

	/** 获取ZoomView */
	View getZoomView();

	/** 是否启用放大效果 */
	boolean isPullToZoomEnabled();

	/** 回弹放大效果是否处于正在放大或回弹过程中 */
	boolean isZooming();

	/** 是否隐藏HeaderView */
	boolean isHideHeader();

	/** HeaderView放大时是否启用了视差效果 */
	boolean isParallax();

	/** 处理XML中的PullToZoom属性 */
	void handleStyledAttributes(TypedArray typedArray);

}
