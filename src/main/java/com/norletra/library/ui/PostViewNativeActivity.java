/*
 * Shows one post natively: the post passed in the launching intent under KEY_POST is rendered as a
 * RecyclerView list built from its HTML, with a bottom bar for favoriting, commenting, sharing and
 * closing. onCreate reads the post, opens the DatabaseHandler and creates the PostViewHandler,
 * then wires the bar and the list before calling requestPostContent. That method either uses HTML
 * cached in the database or starts an HttpGetTask whose result codes go to the handler.
 * requestPostContentSuccess turns the HTML into list elements framed by the post itself as header
 * and footer. Favoriting updates the local record and icon at once, then posts the change to the
 * server, and page shows are reported between onResume and onPause.
 */
package com.norletra.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.analytics.GoogleAnalyticsAgent;
import com.norletra.library.analytics.TalkingDataAnalyticsAgent;
import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.apis.PostApi;
import com.norletra.library.apis.UserFavoriteApi;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ticket.UserLoginUtils;
import com.norletra.library.ui.adapter.PostViewAdapter;
import com.norletra.library.ui.handler.PostViewHandler;
import com.norletra.library.utils.Html;
import com.norletra.library.utils.HtmlUtils;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.ShareUtils;
import com.norletra.library.utils.StringUtils;
import com.norletra.library.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostViewNativeActivity extends BaseSwipeBackActivity {

	/**
	 * Intent extra key under which callers put the Serializable PostBean; the long-press action
	 * also uses it to pass the same post on to PostEggActivity.
	 */
	public static final String KEY_POST = "post";
	
	private DatabaseHandler db;
    private PostBean post;
    /**
     * HTML of the post as last passed to requestPostContentSuccess, null until content has loaded;
     * favorite() stores it in the database alongside the favorite flag.
     */
    private String content;
    /**
     * Holds the favorite state shown by the icon; it is read from the database in
     * initializeActionBar and flipped by favorite().
     */
    private boolean favorited = false;
    private boolean liked = false;
    private PostViewHandler handler;

    private ImageView iconFavorite;
    
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    
    /**
     * Path template filled with the post id and used as the page identifier in every analytics
     * click and page-show event, for example id 42 gives /post/view?id=42.
     */
    private static final String URL = "/post/view?id=%s";
    private static final String PAGE_NAME = ClientEventPackage.PageShowEvent.Name.POST_VIEW_PAGE.name();
    
	private void initializeViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
	}
	
	private void initializeActionBar() {
		iconFavorite = (ImageView) findViewById(R.id.icon_favorite);
        TextView favorites = (TextView) findViewById(R.id.favorites);
        TextView comments = (TextView) findViewById(R.id.comments);
        TextView shares = (TextView) findViewById(R.id.shares);
        final TextView action = (TextView) findViewById(R.id.action);

        // A count of zero or below hides its label instead of showing 0; "" + int only turns the
        // count into text.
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
        action.setText("关闭");
        action.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The button's current text is sent as the event label, so changing the text set
				// above also changes what analytics records.
				BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, String.format(URL, post.getId()), action.getText().toString(), null);
				finish();
			}
		});
        action.setLongClickable(true);
        action.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				Intent intent = new Intent(PostViewNativeActivity.this, PostEggActivity.class);
				Bundle b = new Bundle();
				b.putSerializable(KEY_POST, post);
				intent.putExtras(b);
				startActivity(intent);
				// Consumed, so lifting the finger does not also fire the click listener above,
				// which would finish this activity.
				return true;
			}
		});

        findViewById(R.id.section_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite();
            }
        });

        // The initial favorite state comes only from the local database, so the icon reflects this
        // device's stored record.
        favorited = db.isFavorite(post.getId());
        if (favorited) {
            iconFavorite.setImageResource(R.drawable.ic_love_read);
        }
        findViewById(R.id.section_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.LABEL, String.format(URL, post.getId()), "评论", null);
            	
                Intent intent = new Intent(PostViewNativeActivity.this, CommentActivity.class);
                intent.putExtra("item_id", post.getId());
                intent.putExtra("comment_count", post.getComments());
                intent.putExtra("share_count", post.getShares());
                startActivity(intent);
            }
        });
        findViewById(R.id.section_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.LABEL, String.format(URL, post.getId()), "分享", null);
            	// The share-click event is recorded before the share sheet is opened.
            	onPostShareClick();
                ShareUtils.share(PostViewNativeActivity.this, post);
            }
        });
	}
	
    /**
     * Requires a network connection and a logged-in user, otherwise it only shows a hint and
     * changes nothing. The toggle is applied at once: the flag, the database row and the icon
     * change before the HttpPostTask is sent, and the toast appears without waiting. The server's
     * answer arrives later through handler under the success or failure code for that request.
     */
    private void favorite() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.hintNetworkOff(this);
        } else {
        	UserBoating user = UserKeeper.readUser(this);
            if (UserLoginUtils.checkUserLogin(this)) {
                if (favorited) {
                	BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.LABEL, String.format(URL, post.getId()), "取消收藏", null);
                	
                    favorited = false;
                    db.upsert(post, favorited, liked, true);
                    iconFavorite.setImageResource(R.drawable.ic_love_gray);
                    String requestUrl = UserFavoriteApi.buildUnFavoriteUrl(user.getUid(), post.getId());
                    // Each request gives PostViewHandler its own pair of codes, for content,
                    // favorite and unfavorite. Keep the pairs distinct so the handler can tell the
                    // responses apart.
                    HttpPostTask task = new HttpPostTask(null, handler, PostViewHandler.MSG_UNFAVORITE_SUCCESS,
                            PostViewHandler.MSG_UNFAVORITE_FAILED, requestUrl, null, UserKeeper.buildCookie(user));
                    task.execute();
                    Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                	BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.LABEL, String.format(URL, post.getId()), "收藏", null);
                    favorited = true;
                    db.upsert(post, favorited, liked, true);
                    // Saving the loaded HTML with the favorite lets requestPostContent find it in
                    // the database on a later visit, including when offline.
                    db.updatePostContent(post.getId(), content);
                    iconFavorite.setImageResource(R.drawable.ic_love_read);
                    String requestUrl = UserFavoriteApi.buildFavoriteUrl(user.getUid(), post.getId());
                    HttpPostTask task = new HttpPostTask(null, handler, PostViewHandler.MSG_FAVORITE_SUCCESS,
                            PostViewHandler.MSG_FAVORITE_FAILED, requestUrl, null, UserKeeper.buildCookie(user));
                    task.execute();
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    private void requestPostContent() {
        // This local variable shadows the content field; the field is only set once
        // requestPostContentSuccess runs.
        String content = db.getPostContent(post.getId());
        if (!StringUtils.isEmpty(content)) {
            // A cache hit renders at once on the calling thread, which is why onCreate must set up
            // recyclerView before calling this method.
            requestPostContentSuccess(content);
        } else {
            // With nothing cached and no network there is nothing to show, so the activity closes
            // right away.
            if (!NetworkUtils.isNetworkConnected(this)) {
    			ToastUtils.hintNetworkOff(this, false);
    			finish();
    		} else {
    			// The dialog shown here is closed by requestPostContentSuccess,
    			// requestPostContentFailed or onDestroy.
    			showProgressDialog();
    			Product product = Product.parseByPackageName(this.getPackageName());
    			String postViewUrl = PostApi.buildContentViewApi(product, post, PAGE_NAME);
                HttpGetTask task = new HttpGetTask(String.valueOf(post.getId()), handler, PostViewHandler.MSG_REQUEST_POST_CONTENT_SUCCESS,
                        PostViewHandler.MSG_REQUEST_POST_CONTENT_FAILED, postViewUrl, null, null);
                task.execute();
            }
        }
    }
    
    /**
     * Html.fromHtml splits the HTML into elements, and HtmlUtils.filterHtmlImage with 90 and 90
     * filters the image elements. The post is then inserted as both the first and the last
     * element, so the adapter can draw it as header and footer around the body.
     */
    public void requestPostContentSuccess(String content) {
    	dismissProgressDialog();
    	this.content = content;
    	
    	List<Object> elements = Html.fromHtml(content);
    	elements = HtmlUtils.filterHtmlImage(elements, 90, 90);
    	
    	// viewTypeMap keys are list positions. The footer key is taken from size() before the
    	// final add, so it equals the index the footer lands at. For example, with 5 parsed
    	// elements, the header insert makes 6, FOOTER is keyed at 6, and the appended post becomes
    	// index 6 of 7.
    	SparseArray<PostViewAdapter.ViewType> viewTypeMap = new SparseArray<PostViewAdapter.ViewType>();
    	viewTypeMap.put(0, PostViewAdapter.ViewType.HEADER);
        elements.add(0, post);
        viewTypeMap.put(elements.size(), PostViewAdapter.ViewType.FOOTER);
        elements.add(post);
        PostViewAdapter postViewAdapter = new PostViewAdapter(this, elements, viewTypeMap);
    	recyclerView.setAdapter(postViewAdapter);
    	// The view event fires only once content is on screen, so a load that ends in
    	// requestPostContentFailed is not counted as a view.
    	onPostView();
    }
    
    public void requestPostContentFailed() {
    	ToastUtils.toastImportant(this, "加载失败！", Toast.LENGTH_SHORT);
    	dismissProgressDialog();
    }

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The night theme is applied before setContentView so that the inflated layout picks it
        // up.
        if (UserKeeper.readNightMode(this)) { 
            setTheme(R.style.NoTitleNightTheme);
        }
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_post_nativeview);
		// handler must exist before requestPostContent, since the HTTP task is given it for its
		// result messages. post and db must be set before initializeActionBar, which reads the
		// counts and the favorite flag from them.
		handler = new PostViewHandler(this);
		post = (PostBean) getIntent().getSerializableExtra(KEY_POST);
		db = new DatabaseHandler(this);

        initializeActionBar();
        initializeViews();

        requestPostContent();
	}
	
    /**
     * Reports the same view to three analytics agents, each given an empty first argument, the
     * post id and the title.
     */
    private void onPostView() {
    	UmengAnalyticsAgent.onPostViewEvent(this, "", post.getId(), post.getTitle());
    	GoogleAnalyticsAgent.onPostViewEvent("", post.getId(), post.getTitle());
    	TalkingDataAnalyticsAgent.onPostViewEvent(this, "", post.getId(), post.getTitle());
    }
    
    private void onPostShareClick() {
    	UmengAnalyticsAgent.onPostShareClickEvent(this);
    }
    
	@Override protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}
  
	/**
	 * Ends the page show started in onResume with the filled URL, the title and a map of title and
	 * id, so each resume and pause pair counts as one page show.
	 */
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("post_title", post.getTitle());
    	parameters.put("post_id", String.valueOf(post.getId()));
    	BoatingAnalyticsAgent.onPageShowEnd(ClientEventPackage.PageShowEvent.Type.PAGE, 
    			ClientEventPackage.PageShowEvent.Name.POST_VIEW_PAGE, String.format(URL, post.getId()),
    			null, post.getTitle(), parameters);
	}
	
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		
		BoatingAnalyticsAgent.onPageShowStart();
	}
	
	@Override protected void onStart() {
		super.onStart();
	}
	
	@Override protected void onStop() {
		super.onStop();
	}
}
