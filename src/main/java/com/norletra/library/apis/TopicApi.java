/*
 * Builds topic endpoints on the posts host by formatting numeric arguments into %d templates.
 * Subscribe and unsubscribe take the same uid and topic id and differ only in path. The topics
 * list shares one path and is selected either by productId or by postId.
 */
package com.norletra.library.apis;

import com.norletra.library.bean.post.Product;

public class TopicApi {
    public static final String DOMAIN = "posts.sample-host.example";
	
	public static final String TOPIC_SUBSCRIBE_URL = 
			"http://%s/api/v1/posts/topic/subscribe?uid=%d&topicId=%d";
	
	public static final String TOPIC_UNSUBSCRIBE_URL = 
			"http://%s/api/v1/posts/topic/unsubscribe?uid=%d&topicId=%d";
	
	public static final String SUBSCRIBES_URL = 
			"http://%s/api/v1/posts/topic/subscribes?uid=%d";
	
	public static final String TOPICS_URL = 
			"http://%s/api/v1/posts/topics?productId=%d";
	
	public static final String POST_TOPICS_URL = 
			"http://%s/api/v1/posts/topics?postId=%d";
	
	public static final String buildTopicSubscribeUrl(long uid, int topicId) {
		return String.format(TOPIC_SUBSCRIBE_URL, DOMAIN, uid, topicId);
	}
	
	public static final String buildTopicUnSubscribeUrl(long uid, int topicId) {
		return String.format(TOPIC_UNSUBSCRIBE_URL, DOMAIN, uid, topicId);
	}
	
	public static final String buildSubscribesUrl(long uid) {
		return String.format(SUBSCRIBES_URL, DOMAIN, uid);
	}
	
	/**
	 * product.getId() must be integral for %d, and a null product throws NullPointerException.
	 */
	public static final String buildTopicsUrl(Product product) {
		return String.format(TOPICS_URL, DOMAIN, product.getId());
	}
	
	public static final String buildPostTopicsUrl(long postId) {
		return String.format(POST_TOPICS_URL, DOMAIN, postId);
	}
}
