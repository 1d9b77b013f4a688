/*
 * Builds two GET tasks for one user, subscriptions first and then favorites, and starts each right
 * away. Both report to the same handler with their own success and failure message codes. Each
 * carries a cookie built from the user. No state is shared between the two tasks.
 */
package com.norletra.library.user;

import android.content.Context;
import android.os.Handler;

import com.norletra.library.apis.TopicApi;
import com.norletra.library.apis.UserFavoriteApi;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.PostServiceHandler;

/**
 * 同步用户数据
 */
public class SyncUserDataTask {

	private Context context;
	private Handler handler;
	private UserBoating user;

	public SyncUserDataTask(Context context, Handler handler, UserBoating user) {
		this.context = context;
		this.handler = handler;
		this.user = user;
	}

	/**
	 * The user must be non-null, since its uid and cookie are read here. Nothing makes the
	 * favorites task wait for the subscriptions task.
	 */
	public void syncUserData() {
		// 订阅数据
		String url = TopicApi.buildSubscribesUrl(user.getUid());
		HttpGetTask subscribesTask = new HttpGetTask(null, handler, PostServiceHandler.MSG_REQUEST_USER_SUBSCRIBES_SUCCESS,
				PostServiceHandler.MSG_REQUEST_USER_SUBSCRIBES_FAILED, url, null, UserKeeper.buildCookie(user));
		subscribesTask.execute();

		// 收藏数据
		url = UserFavoriteApi.buildUserFavoritesUrl(user.getUid(), 0, 100);
		// The favorites URL is built with the fixed arguments 0 and 100.
		HttpGetTask favoriteTask = new HttpGetTask(null, handler, PostServiceHandler.MSG_REQUEST_USER_FAVORITES_SUCCESS,
				PostServiceHandler.MSG_REQUEST_USER_FAVORITES_FAILED, url, null, UserKeeper.buildCookie(user));
		favoriteTask.execute();
	}

}
