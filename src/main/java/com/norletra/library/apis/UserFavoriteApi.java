/*
 * Builds a user's favorite, unfavorite and paged favorites-list endpoints on the posts host by
 * formatting uid, post id and paging values into %d templates.
 */
package com.norletra.library.apis;

public class UserFavoriteApi {
    public static final String DOMAIN = "posts.sample-host.example";
	
	public static final String POST_FAVORITE_URL = 
			"http://%s/api/v1/posts/favorite?uid=%d&postId=%d";
	
	public static final String POST_UNFAVORITE_URL = 
			"http://%s/api/v1/posts/unfavorite?uid=%d&postId=%d";
	
	public static final String USER_FAVORITES_URL = 
			"http://%s/api/v1/posts/favorites?uid=%d&start=%d&rows=%d";
	
	public static final String buildFavoriteUrl(long uid, long postId) {
		return String.format(POST_FAVORITE_URL, DOMAIN, uid, postId);
	}
	
	public static final String buildUnFavoriteUrl(long uid, long postId) {
		return String.format(POST_UNFAVORITE_URL, DOMAIN, uid, postId);
	}
	
	/**
	 * start and rows are passed through as given: uid 9, start 40, rows 20 gives
	 * uid=9&start=40&rows=20.
	 */
	public static final String buildUserFavoritesUrl(long uid, int start, int rows) {
		return String.format(USER_FAVORITES_URL, DOMAIN, uid, start, rows);
	}
}
