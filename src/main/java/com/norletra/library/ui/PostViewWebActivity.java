/*
 * Shows a post by loading its source URL in a WebView, with the same bottom bar of favorite,
 * comment, share and close actions. onCreate sets up a full-screen window without a title, reads
 * the PostBean from the intent under KEY_POST and opens the DatabaseHandler. initializeActionBar
 * then wires the bar, and initializeViews shows the progress dialog and starts the page load. A
 * custom WebViewClient counts loaded resources to decide when to hide the dialog. Favoriting here
 * only toggles the local database record and the icon, and page shows are reported between
 * onResume and onPause.
 */
package com.norletra.library.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.commons.helper.ActivityHelper;
import com.norletra.library.R;
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.utils.ActivityUtils;
import com.norletra.library.utils.ShareUtils;
import com.norletra.library.utils.StringUtils;
import com.norletra.library.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PostViewWebActivity extends Activity {
	public static final String KEY_POST = "post";
	
    /**
     * This single dialog is reused by showProgressDialog and dismissProgressDialog and stays null
     * until first shown.
     */
    private ProgressDialog progressDialog;
	
    private static final String REFERER="detail_page";
    private static final String URL = "/post/view?id=%s";
    private WebView webView;
    private PostBean post;
    private boolean favorite = false;
    private boolean like = false;
    private DatabaseHandler db;
    
	private void initializeViews() {
		webView = (WebView) findViewById(R.id.web_view);
        // The dialog is shown before loading starts so that the WebViewClient's resource counter
        // has something to dismiss.
        showProgressDialog();
        viewUrl();
	}
	private void viewUrl() {
		ActivityUtils.hintNetworkOffAndFinish(this);
		
		findViewById(R.id.header).setVisibility(View.GONE);
        // The dialog closes on the fourth loaded resource rather than in onPageFinished: loadUrls
        // reaches 4, which is greater than 3. Every later resource calls dismissProgressDialog
        // again, which does nothing once the dialog is closed.
        final int loadingCount = 3;
        webView.setWebViewClient(new WebViewClient() {
						// The counter belongs to this client instance, so it starts at zero each
						// time this client is installed.
						private int loadUrls = 0;
						public void onLoadResource (WebView view, String url) {
							Log.i("Debug", "onLoadResource url: " + url);
							loadUrls++;
							// hide the dialog once a few resources have loaded
							if (loadUrls > loadingCount) {
								dismissProgressDialog();
							}
							super.onLoadResource(view, url);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							Log.i("WebView", "onPageFinished url: " + url);
							super.onPageFinished(view, url);
						}
         });
        // The page shown is the post's own source URL, loaded directly into the WebView.
        final String postViewUrl = post.getSourceUrl();
        webView.loadUrl(postViewUrl);
	}
	@Deprecated
	@SuppressWarnings("unused")
	private void viewContentUrl() {
		findViewById(R.id.title).setVisibility(View.VISIBLE);
	
		TextView title = (TextView) findViewById(R.id.title);
        TextView provider = (TextView) findViewById(R.id.provider);
        TextView author = (TextView) findViewById(R.id.author);
        TextView updatedTime = (TextView) findViewById(R.id.updated_time);
        
        title.setText(post.getTitle());
    	provider.setText(post.getProviderName());
    	if (post.getAuthor() != null) {
    		author.setText(post.getAuthor());
    	}
    	updatedTime.setText(TimeUtils.getDescriptionTimeFromTimestamp(post.getUpdatedTime()));
        
        String content = db.getPostContent(post.getId());
        if (!StringUtils.isEmpty(content)) {
        	Log.i("WebView", "Load post content from local cache.");
        	webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        	dismissProgressDialog();
        } else {
        	ActivityHelper.hintNetworkOffAndFinish(this);
        	
            webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.i("WebView", "onPageFinished url: " + url);
					super.onPageFinished(view, url);
					dismissProgressDialog();
				}
            });
            Product product = Product.parseByPackageName(this.getPackageName());
            String postViewUrl = PostApi.buildContentViewUrl(product, post, REFERER);
            webView.loadUrl(postViewUrl);
        }
	}
	
	private void initializeActionBar() {
		final ImageView iconFavorite = (ImageView) findViewById(R.id.icon_favorite);
        TextView favorites = (TextView) findViewById(R.id.favorites);
        TextView comments = (TextView) findViewById(R.id.comments);
        TextView shares = (TextView) findViewById(R.id.shares);
        TextView action = (TextView) findViewById(R.id.action);

        action.setText("关闭");
        // A count of zero or below hides its label instead of showing 0.
        if (post.getFavorites() > 0) {
            favorites.setText("" + post.getFavorites());
        } else {
            favorites.setVisibility(View.GONE);
        }
        if (post.getComments() > 0) { 
            comments.setText("" + post.getComments());
        } else {
            comments.setVisibility(View.GONE);
        }
        if (post.getShares() > 0) {
            shares.setText("" + post.getShares());
        } else {
            shares.setVisibility(View.GONE);
        }
        action.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

        // Unlike the native view, this toggle only updates the local database row and the icon; it
        // makes no network check and sends no request.
        findViewById(R.id.section_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favorite) {
                    favorite = false;
                    db.upsert(post, favorite, like, true);
                    iconFavorite.setImageResource(R.drawable.ic_love_gray);
                    Toast.makeText(PostViewWebActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    favorite = true;
                    db.upsert(post, favorite, like, true);
                    iconFavorite.setImageResource(R.drawable.ic_love_read);
                    Toast.makeText(PostViewWebActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The listener above reads favorite only when tapped, so setting the flag from the
        // database after registering still takes effect before the first tap.
        favorite = db.isFavorite(post.getId());
        if (favorite) {
            iconFavorite.setImageResource(R.drawable.ic_love_read);
        }

        findViewById(R.id.section_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostViewWebActivity.this, CommentActivity.class);
                intent.putExtra("item_id", post.getId());
                intent.putExtra("comment_count", post.getComments());
                intent.putExtra("share_count", post.getShares());
                startActivity(intent);
            }
        });
        findViewById(R.id.section_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(PostViewWebActivity.this, post);
            }
        });
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.activity_post_webview);

        // The translucent status bar flag exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   		}
        
		// post and db are set before initializeActionBar and initializeViews, because both
		// dereference post and the first also queries db.
		post = (PostBean) getIntent().getSerializableExtra(KEY_POST);
		db = new DatabaseHandler(this);
        
        initializeActionBar();
        initializeViews();
	}
	
	@Override protected void onDestroy() {
		// The WebView is destroyed with the activity so it stops loading and releases its
		// resources, and the dialog is dismissed so it does not outlive the window.
		webView.destroy();
        dismissProgressDialog();
		super.onDestroy();
	}
  
	/**
	 * Ends the page show begun in onResume, identified by the URL template filled with the post
	 * id.
	 */
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		String url = String.format(URL, post.getId());
		
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("post_title", post.getTitle());
    	parameters.put("post_id", String.valueOf(post.getId()));
    	BoatingAnalyticsAgent.onPageShowEnd(ClientEventPackage.PageShowEvent.Type.PAGE, ClientEventPackage.PageShowEvent.Name.POST_VIEW_PAGE, url, 
    			null, post.getTitle(), parameters);
	}
	
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		BoatingAnalyticsAgent.onPageShowStart();
	}

    /**
     * Does nothing when no dialog exists or it is already closed, so the resource counter can call
     * it repeatedly.
     */
    public void dismissProgressDialog() {
    	if (progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}
    }
    
    /**
     * A new cancelable dialog is created only when none is showing, so repeated calls do not stack
     * dialogs. A dialog the user cancelled counts as not showing and is replaced.
     */
    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }
}
