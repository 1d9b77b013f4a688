/*
 * Shows the detail screen for one PostBean passed in the launching intent under KEY_POST, with the
 * author, avatar, summary, information line and pictures, plus counts and the favorite, comment
 * and share actions. onCreate reads the post and opens the DatabaseHandler before the three init
 * methods run, because each of them reads post and the favorite handler writes through db. The
 * favorite flag is loaded from the database, then toggled in memory, and each toggle is written
 * back with upsert. onResume and onPause bracket page-view analytics, and onPause reports a page
 * URL built from the post id.
 */
package com.norletra.library.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.utils.ShareUtils;
import com.norletra.library.utils.ThumbnailShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class WeiboFeedViewActivity extends SwipeBackActivity {

    public final static String KEY_POST = "post";
    /**
     * Format pattern for the analytics page URL: a post id of 42 gives "/feed/view?id=42".
     */
    private static final String URL = "/feed/view?id=%s";

    private TextView author;
    private ImageView avatar;
    private TextView feedText;
    private TextView information;
    private TextView comments;
    private TextView reposts;
    private GridLayout thumbnails;
    private ImageView thumbnail;

    private PostBean post;
    /**
     * Mirrors the stored favorite state once initializeActionBar has run; each click flips it and
     * persists it at once.
     */
    private boolean favorite = false;
    /**
     * Only read in this class, so it stays false and is written as false on every upsert.
     */
    private boolean like = false;
    private DatabaseHandler db;

    /**
     * Title taps counted toward opening PostEggActivity; it goes back to 0 each time that screen
     * is opened.
     */
    private int eggClicks = 0;

    // Render thumbnails into views.
    private void initThumbnails() {
        // Both image containers start hidden, so a post with neither pictures nor a small cover
        // shows no image area at all.
        thumbnails.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        // Pictures
        if (post.getPictures() != null) {
            // A picture list takes priority over the covers; ThumbnailShowUtils decides which of
            // the two views to reveal.
            ThumbnailShowUtils.show(this, post.getPictures(), thumbnail, thumbnails);
        } else if (post.getCoverS() != null) {
            thumbnail.setVisibility(View.VISIBLE);
            // The large cover is preferred and the small one is the fallback; this branch is
            // entered only when the small cover is non-null, so imageUrl always ends up non-null.
            String imageUrl = post.getCoverL();
            if (imageUrl == null) {
                imageUrl = post.getCoverS();
            }
            ImageLoader.getInstance().displayImage(imageUrl, thumbnail, UILHelper.options);
            // Tapping the single thumbnail uses the same URL that was loaded into it.
            ThumbnailShowUtils.setImageClickListener(this, thumbnail, imageUrl);
        }
    }

    private void initializeViews() {
        author = (TextView) findViewById(R.id.author);
        avatar = (ImageView) findViewById(R.id.avatar);
        feedText = (TextView) findViewById(R.id.feed_text);
        information = (TextView) findViewById(R.id.information);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        thumbnails = (GridLayout) findViewById(R.id.thumbnails);

        author.setText(post.getAuthor());
        ImageLoader.getInstance().displayImage(
                post.getAuthorAvatarUrl(), avatar, UILHelper.options);
        feedText.setText(post.getSummary());
        information.setText(post.buildInformation());

        initThumbnails();
    }

    private void initializeActionBar() {
        final ImageView iconFavorite = (ImageView) findViewById(R.id.icon_favorite);
        final TextView favorites = (TextView) findViewById(R.id.favorites);
        TextView comments = (TextView) findViewById(R.id.comments);
        TextView shares = (TextView) findViewById(R.id.shares);
        TextView action = (TextView) findViewById(R.id.action);

        // The action caption is set here; clicking it finishes the activity, the same as the back
        // arrow.
        action.setText("关闭");

        // A count of zero or less hides its view instead of showing "0"; the same rule is applied
        // to comments and shares below.
        if (post.getFavorites() > 0) {
            favorites.setText(post.getFavorites() + "");
        } else {
            favorites.setVisibility(View.GONE);
        }
        if (post.getComments() > 0) {
            comments.setText(post.getComments() + "");
        } else {
            comments.setVisibility(View.GONE);
        }
        if (post.getShares() > 0) {
            shares.setText(post.getShares() + "");
        } else {
            shares.setVisibility(View.GONE);
        }

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.section_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch flips the flag, persists it first, then updates the icon and toasts;
                // the fourth upsert argument is true in both branches.
                if (favorite) {
                    favorite = false;
                    db.upsert(post, favorite, like, true);
                    iconFavorite.setImageResource(R.drawable.ic_love_gray);
                    Toast.makeText(WeiboFeedViewActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    favorite = true;
                    db.upsert(post, favorite, like, true);
                    iconFavorite.setImageResource(R.drawable.ic_love_read);
                    Toast.makeText(WeiboFeedViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The stored state is read before any click can be delivered, so the first tap toggles
        // from the persisted value; when the post is not a favorite the icon keeps the drawable
        // from the layout.
        favorite = db.isFavorite(post.getId());
        if (favorite) {
            iconFavorite.setImageResource(R.drawable.ic_love_read);
        }

        findViewById(R.id.section_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommentActivity receives the post id and both counts as primitive extras, not
                // the whole post.
                Intent intent = new Intent(WeiboFeedViewActivity.this, CommentActivity.class);
                intent.putExtra("item_id", post.getId());
                intent.putExtra("comment_count", post.getComments());
                intent.putExtra("share_count", post.getShares());
                startActivity(intent);
            }
        });

        findViewById(R.id.section_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(WeiboFeedViewActivity.this, post);
            }
        });
    }

    private void initializeTitleBar() {
        ImageView mainIcon = (ImageView) findViewById(R.id.main_icon);
        ImageView secondaryIcon =
                (ImageView) findViewById(R.id.secondary_icon);
        TextView title = (TextView) findViewById(R.id.title);

        mainIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        title.setText("详情");

        secondaryIcon.setVisibility(View.GONE);

        mainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title.setClickable(true);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eggClicks++;
                Log.i("Egg", "Egg Clicks: " + eggClicks);
                // On the fourth tap the counter resets and the whole post is passed as a
                // Serializable under "post", so taps 8, 12 and so on open it again.
                if (eggClicks >= 4) {
                    eggClicks = 0;
                    Intent intent = new Intent(WeiboFeedViewActivity.this, PostEggActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post", post);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_feed_view);

        // The translucent status-bar flag exists only from KITKAT on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Every init method dereferences post, so the launching intent must carry a PostBean under
        // KEY_POST.
        post = (PostBean) getIntent().getSerializableExtra(KEY_POST);
        db = new DatabaseHandler(this);

        initializeActionBar();
        initializeViews();
        initializeTitleBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The page URL and post id go with the end event; together with onPageShowStart in
        // onResume, each visible stretch is reported as one page-show interval.
        String pageUrl = String.format(URL, post.getId());
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("post_id", String.valueOf(post.getId()));
        BoatingAnalyticsAgent.onPageShowEnd(ClientEventPackage.PageShowEvent.Type.PAGE,
                ClientEventPackage.PageShowEvent.Name.FEED_VIEW_PAGE,
                pageUrl,
                null, null, extras);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BoatingAnalyticsAgent.onPageShowStart();
    }
}
