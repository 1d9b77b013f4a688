/*
 * Builds comment-service endpoint strings by formatting the fixed DOMAIN and the caller's values
 * into each template with String.format. Nothing is sent or URL-encoded here, so the caller's
 * values must already be fit for a path.
 */
package com.norletra.library.apis;

public class CommentApi {
	public static final String DOMAIN = "comment.sample-host.example";
	
	public static final String KEY_CONTENT = "content";

	public static final String WRITE_COMMENT_URL = "http://%s/api/v1/%s/%d/comment";

	/**
	 * start and rows go into the query exactly as given: start 20 with rows 10 ends in
	 * start=20&rows=10. itemBelongs fills the path segment before the numeric item id.
	 */
	public static final String COMMENTS_URL = "http://%s/api/v1/%s/%d/"
			+ "comments?" + "start=%d" + "&rows=%d";

	public static final String LIKE_COMMENT_URL = "http://%s/api/v1/comment/%d/like";

	public static final String DIS_LIKE_COMMENT_URL = "http://%s/api/v1/comment/%d/dislike";
    
    public static final String buildWriteCommentUrl(String itemBelongs, long itemId) {
    	return String.format(WRITE_COMMENT_URL, DOMAIN, itemBelongs, itemId);
    }
    
    public static final String buildGetCommentsUrl(String itemBelongs, long itemId, int start, int rows) {
    	return String.format(COMMENTS_URL, DOMAIN, itemBelongs, itemId, start, rows);
    }
    
    public static final String buildLikeUrl(long id) {
    	return String.format(LIKE_COMMENT_URL, DOMAIN, id);
    }

    public static final String buildDisLikeUrl(long id) {
    	return String.format(DIS_LIKE_COMMENT_URL, DOMAIN, id);
    }
}
