/*
 * Builds the post service's request URLs and a few fixed share links from Product and PostBean
 * values. Most methods format DOMAIN and their arguments into a template. The query and topic-post
 * builders instead collect key=value pairs in a list and join them with "&" into one query string.
 * Only the suggestion keyword, the query keyword and the tag pass through Uri.encode; package
 * names, referers, topic ids and tag strings go in as given. Category checks decide whether a post
 * gets a view link, a content-view link or a fixed app-store link.
 */
package com.norletra.library.apis;

import android.net.Uri;
import android.text.TextUtils;

import com.norletra.library.bean.post.Category;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.search.Rank;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.NormalizeUtils;
import com.norletra.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PostApi {
    public static final String DOMAIN = "posts.sample-host.example";

    public static final String PICKS_URL = "http://%s/api/v1/posts/picks?topicId=%d&rows=%d";

    public static final String PICK_POST_URL = "http://%s/api/v1/posts/pick_post?postId=%d";
    
	public static final String POST_OFFLINE_URL = "http://%s/api/v1/posts/%d/offline";
    
    public static final String KEY_KEYWORD = "keyword";
	public static final String KEY_PACKAGE_NAME = "packageName";
	
	public static final String KEY_REFERER = "referer";
    
	public static final String POST_SUGGESTION_URL = "http://%s/api/v1/posts/suggestion?keyword=%s";
	
	public static final String POST_HOT_QUERIES_URL = "http://%s/api/v1/posts/hotQueries?packageName=%s";
	
	public static final String POST_QUERY_URL = "http://%s/api/v1/posts/query?%s";
	
	public static final String POST_UPDATE_URL = "http://%s/api/v1/posts/%d/update?uid=%d&topics=%s&tags=%s";
	
	/**
	 * This template has no host placeholder. The first %d takes the category value and the second
	 * the post id, so the link always points at the www host.
	 */
	public static final String POST_VIEW_URL = 
			"http://www.sample-host.example/posts/%d/view/%d?packageName=%s";
	
	public static final String POST_CONTENT_VIEW_URL = 
			"http://%s/api/v1/posts/%d/view/%d/content?packageName=%s&referer=%s";
	
	public static final String TOPIC_POSTS_BATCH_URL = 
			"http://%s/api/v1/topic/posts?%s";

	public static final String KEY_CATEGORY_IDS = "categoryIds";

	public static final String KEY_TAG = "tag";

	public static final String KEY_RANK = "rank";

	public static final String KEY_START = "start";

	public static final String KEY_ROWS = "rows";
	
	public static final String KEY_TOPIC_ID = "topicId";
	
	public static final String KEY_TOPIC_IDS = "topicIds";
	
	public static final String KEY_UPDATED_TIME = "updatedTime";
	
    public static final String buildSuggestionUrl(String keyword) {
    	return String.format(POST_SUGGESTION_URL, DOMAIN, Uri.encode(keyword));
    }
    
    /**
     * A product matched by no branch, including null, keeps the starting link; ESSAY_READING is
     * assigned that same link explicitly.
     */
    public static final String buildAppStoreUrl(Product product) {
    	String appStoreUrl = "http://t.cn/RAlkxcB";
    	if (product == Product.CODE_CAFE) {
    		appStoreUrl = "http://t.cn/RyzIALd";
    	} else if (product == Product.ESSAY_READING) {
    		appStoreUrl = "http://t.cn/RAlkxcB";
    	} else if (product == Product.I_HEALTH || product == Product.MIMI_HEALTH) {
    		appStoreUrl = "http://t.cn/RZZRiC0";
    	}
    	return appStoreUrl;
    }
    
    /**
     * Branch order matters: a short-feed category takes the fixed link before the ESSAY check is
     * reached. Every other category gets POST_VIEW_URL, whose %d slots need getValue() to return
     * an integral type, or String.format throws.
     */
    public static final String buildViewUrl(Product product, PostBean post) {
    	String buildUrl = null;
    	if (post.getCategory().isShortFeed()) {
    		buildUrl = "http://t.cn/RZZRiC0";
    	} else if (post.getCategory() == Category.ESSAY) {
    		buildUrl = PostApi.buildAppStoreUrl(Product.ESSAY_READING);
    	} else {
    		buildUrl = String.format(POST_VIEW_URL, post.getCategory().getValue(),
    			post.getId(), product.getPackageName());
    	}
    	return buildUrl;
    }
    
    /**
     * This method makes no category check and always returns the content-view endpoint. referer
     * goes in unencoded, and a null referer becomes the text "null".
     */
    public static final String buildContentViewApi(Product product, PostBean post, String referer) {
    	return String.format(POST_CONTENT_VIEW_URL, 
    			DOMAIN, post.getCategory().getValue(), 
    			post.getId(), product.getPackageName(), referer);
    }

    /**
     * A post whose category is not short-feed gets the content-view endpoint. A short-feed post
     * gets the ESSAY_READING app-store link only if its category is ESSAY; otherwise it keeps the
     * starting link.
     */
    public static final String buildContentViewUrl(Product product, PostBean post, String referer) {
    	String buildUrl = "http://t.cn/RZZRiC0";
    	if (!post.getCategory().isShortFeed()) {
    		buildUrl = String.format(POST_CONTENT_VIEW_URL, 
    			DOMAIN, post.getCategory().getValue(), 
    			post.getId(), product.getPackageName(), referer);
    	} else if (post.getCategory() == Category.ESSAY) {
    		buildUrl = PostApi.buildAppStoreUrl(Product.ESSAY_READING);
    	}
    	return buildUrl;
    }

    public static final String buildHotQueriesUrl(Product product) {
    	return String.format(POST_HOT_QUERIES_URL, 
    			DOMAIN, product.getPackageName());
    }
    
    /**
     * For example, package p, categoryIds [1, 2], a null keyword, an empty tag, start 0 and rows
     * 20 give packageName=p&categoryIds=1,2&start=0&rows=20. packageName always comes first, and
     * start and rows always come last.
     */
    public static final String buildQueryUrl(Product product, List<Integer> categoryIds, String keyword, 
			String tag, int start, int rows) {
		List<String> keyValuePairs = new ArrayList<String>();
		keyValuePairs.add(String.format("%s=%s", KEY_PACKAGE_NAME, 
				product.getPackageName()));
		if (!CollectionUtils.isEmpty(categoryIds)) {
			keyValuePairs.add(String.format("%s=%s", KEY_CATEGORY_IDS,
					TextUtils.join(",", categoryIds)));
		}
		if (!StringUtils.isEmpty(keyword)) {
			// Symbols are stripped before encoding. If that leaves an empty string, the pair is
			// still added as keyword= with no value.
			keyValuePairs.add(String.format("%s=%s", KEY_KEYWORD,
					Uri.encode(NormalizeUtils.replaceSymbol(keyword, ""))));
		}
		if (!StringUtils.isEmpty(tag)) {
			keyValuePairs.add(String.format("%s=%s", KEY_TAG,
					Uri.encode(tag)));
		}		
		keyValuePairs.add(String.format("%s=%s", KEY_START, start));
		keyValuePairs.add(String.format("%s=%s", KEY_ROWS, rows));
		String params = TextUtils.join("&", keyValuePairs);
    	return String.format(POST_QUERY_URL, DOMAIN, params);
    }

    /**
     * Uses the same path as the batch builder with a single topicId key, so the two requests
     * differ only in topicId versus topicIds. rank is rendered through its toString().
     */
    public static final String buildTopicPostsUrl(int topicId, Rank rank, int start, int rows, String referer) {
		List<String> keyValuePairs = new ArrayList<String>();
		keyValuePairs.add(String.format("%s=%s", KEY_TOPIC_ID, topicId));
		keyValuePairs.add(String.format("%s=%s", KEY_RANK, rank));
		keyValuePairs.add(String.format("%s=%s", KEY_START, start));
		keyValuePairs.add(String.format("%s=%s", KEY_ROWS, rows));
		keyValuePairs.add(String.format("%s=%s", KEY_REFERER, referer));
		String params = TextUtils.join("&", keyValuePairs);
    	return String.format(TOPIC_POSTS_BATCH_URL, DOMAIN, params);
    }

    public static final String buildTopicPostsBatchUrl(List<Integer> topicIds, Rank rank, int start, int rows, String referer) {
		List<String> keyValuePairs = new ArrayList<String>();
		// Ids are joined with commas, so [3, 5] gives topicIds=3,5 and an empty list gives
		// topicIds= with no value.
		keyValuePairs.add(String.format("%s=%s", KEY_TOPIC_IDS, TextUtils.join(",", topicIds)));
		keyValuePairs.add(String.format("%s=%s", KEY_RANK, rank));
		keyValuePairs.add(String.format("%s=%s", KEY_START, start));
		keyValuePairs.add(String.format("%s=%s", KEY_ROWS, rows));
		keyValuePairs.add(String.format("%s=%s", KEY_REFERER, referer));
		String params = TextUtils.join("&", keyValuePairs);
    	return String.format(TOPIC_POSTS_BATCH_URL, DOMAIN, params);
    }

    /**
     * Argument order differs from the template: id fills the path and uid the query, so swapping
     * them at a call site addresses another post.
     */
    public static final String buildPostUpdateApi(long uid, long id, String topicIds, String tags) {
    	return String.format(POST_UPDATE_URL, 
    			DOMAIN, id, uid, topicIds, tags);
    }
    
    public static final String buildPostOfflineApi(long id) {
    	return String.format(POST_OFFLINE_URL, DOMAIN, id);
    }

    public static final String buildPickPostApi(long postId) {
    	return String.format(PICK_POST_URL, DOMAIN, postId);
    }

    public static final String buildPicksApi(int topicId, int rows) {
    	return String.format(PICKS_URL, DOMAIN, topicId, rows);
    }
}
