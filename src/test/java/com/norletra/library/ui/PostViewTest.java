/*
 * Checks the native and web post screens and the editor screen they lead to. A post reaches the
 * native screen either from a click on the home timeline or from serverPost. Its body becomes a
 * RecyclerView of typed rows, and the tests assert their order, how image rows bind and how GIFs
 * load. They then follow the screen's actions: favorites need a sign-in and are mirrored to the
 * server and the favorites timeline, sharing wraps the title and a cached cover in a chooser, and
 * comments and the editor open by intent. Without network only a body stored through
 * DatabaseHandler can be shown, and the editor's topic, pick and offline actions are verified by
 * reading the server back with get.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.ui.adapter.PostViewAdapter;
import com.norletra.library.utils.Html;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PostViewTest extends AppTest {

    /** The post of a card of the home timeline, as the app hands it to the post screen. */
    private static PostBean homePost(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.main_list);
        // Waits until the list has more rows than the requested index, so getView(card) below is
        // backed by data.
        Waits.until("home timeline", () -> list.getAdapter() != null && list.getAdapter().getCount() > card);
        // Intents started while the home screen loaded are dropped, so the next one is the card's.
        while (nextStartedActivity() != null) {
            // only the card's screen is of interest
        }
        list.getAdapter().getView(card, null, list).performClick();
        // The post travels as a serializable extra named post, the same key open uses.
        return (PostBean) nextStartedActivity().getSerializableExtra("post");
    }

    private static PostViewNativeActivity open(PostBean post) {
        Intent intent = new Intent(context(), PostViewNativeActivity.class).putExtra("post", post);
        return Robolectric.buildActivity(PostViewNativeActivity.class, intent).setup().get();
    }

    private static RecyclerView.Adapter<?> content(PostViewNativeActivity activity) {
        final RecyclerView view = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The screen sets its adapter asynchronously; callers receive it only once it exists.
        Waits.until("post content", () -> view.getAdapter() != null);
        return view.getAdapter();
    }

    @Test
    public void aPostFromTheTimelineShowsHeaderTextImagesAndFooter() {
        // Card 1 of the home timeline is the post with id 33200000.
        PostBean post = homePost(1);
        assertEquals(33200000L, post.getId());
        RecyclerView.Adapter<?> adapter = content(open(post));
        // Collects each row's view type. The expected string uses the same bracketed,
        // comma-separated format as Arrays.toString, so a mismatch shows the whole sequence of
        // ordinals.
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        int header = PostViewAdapter.ViewType.HEADER.ordinal(), text = PostViewAdapter.ViewType.TEXT.ordinal();
        int image = PostViewAdapter.ViewType.IMAGE.ordinal(), footer = PostViewAdapter.ViewType.FOOTER.ordinal();
        assertEquals("[" + header + ", " + text + ", " + image + ", " + text + ", " + footer + "]",
                Arrays.toString(types));
    }

    @Test
    public void aGifOfThePostShowsThroughGifDrawable() {
        PostViewNativeActivity activity = open(serverPost(33200004L));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) content(activity);
        RecyclerView parent = (RecyclerView) activity.findViewById(R.id.recycler_view);
        int gifRow = 4; // header, text, image, text, gif
        // Creating and binding a holder by hand gives the GIF row's view without scrolling the
        // list to it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(gifRow));
        adapter.bindViewHolder(holder, gifRow);
        final GifImageView gif = (GifImageView) holder.itemView.findViewById(R.id.gif_image_view);
        // The GIF arrives asynchronously; the row is correct once its view holds a GifDrawable.
        Waits.until("the GIF", () -> gif.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aRecycledImageRowTakesItsNewImageOnly() throws Exception {
        PostViewNativeActivity activity = open(serverPost(33200004L));
        String gif = "http://www.sample-host.example/images/late.gif";
        // Three images: one sized 600 by 400, an unsized one given 0 by 0, and a 40 by 40 GIF.
        List<Object> elements = Arrays.asList(
                new Html.HtmlImage("http://www.sample-host.example/images/sized.png", 600, 400, Html.ImageFormat.PNG),
                new Html.HtmlImage("http://www.sample-host.example/images/unsized.png", 0, 0, Html.ImageFormat.PNG),
                new Html.HtmlImage(gif, 40, 40, Html.ImageFormat.GIF));
        // The adapter is built directly over these elements so that one holder can be rebound to
        // each of them in turn.
        PostViewAdapter adapter = new PostViewAdapter(activity, elements, new SparseArray<PostViewAdapter.ViewType>());
        PostViewAdapter.ImageViewHolder holder = (PostViewAdapter.ImageViewHolder) adapter.createViewHolder(
                (RecyclerView) activity.findViewById(R.id.recycler_view), PostViewAdapter.ViewType.IMAGE.ordinal());
        // Binds the sized image and then the unsized one into the same holder. The unsized bind
        // must reset the view to full width and wrapped height instead of keeping 600 by 400.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holder.imageView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.imageView.getLayoutParams().height);

        // Binds the GIF and then the unsized PNG again. The GIF load started by the first bind
        // finishes later, and the holder must not show it.
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 1);
        // Polls until the GIF is in the memory cache, then sleeps 300 ms and idles the main looper
        // so any delivery posted after loading has run before the check.
        Waits.until("the GIF loaded", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(gif,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(holder.gifImageView.getDrawable());
    }

    @Test
    public void favoriteNeedsLoginThenReachesTheServerAndTheFavoritesList() {
        PostBean post = serverPost(30500003L);
        // Without a signed-in user, the favorite button opens a dialog titled 请先登录.
        PostViewNativeActivity anonymous = open(post);
        content(anonymous);
        anonymous.findViewById(R.id.section_favorite).performClick();
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // signIn returns the user; its uid keys the server's favorites query.
        long uid = signIn("reader-token").getUid();
        PostViewNativeActivity activity = open(post);
        content(activity);
        activity.findViewById(R.id.section_favorite).performClick();
        // The local flag is set at once. The server copy is polled for, because it updates in the
        // background.
        assertTrue(new DatabaseHandler(activity).isFavorite(post.getId()));
        Waits.until("favorite on the server", () -> get("http://posts.sample-host.example/api/v1/posts/favorites?uid="
                + uid + "&start=0&rows=20").contains("\"id\": " + post.getId()));

        // A favorites timeline built now lists this post first, read right after setup without
        // waiting.
        Intent favorites = new Intent(context(), PostTimeLineActivity.class).putExtra("favorite", true);
        ListView list = (ListView) Robolectric.buildActivity(PostTimeLineActivity.class, favorites).setup().get()
                .findViewById(R.id.time_line);
        assertEquals(post.getId(), ((CardBean) list.getAdapter().getItem(0)).getPost().getId());

        // A second click toggles the favorite off, both locally and on the server.
        activity.findViewById(R.id.section_favorite).performClick();
        assertFalse(new DatabaseHandler(activity).isFavorite(post.getId()));
        Waits.until("favorite gone from the server", () -> !get("http://posts.sample-host.example/api/v1/posts/favorites?uid="
                + uid + "&start=0&rows=20").contains("\"id\": " + post.getId()));
    }

    @Test
    public void shareCommentsAndTheEditorOpenFromThePostScreen() {
        PostBean post = serverPost(30500001L);
        PostViewNativeActivity activity = open(post);
        content(activity);
        while (nextStartedActivity() != null) {
            // only what the post screen opens is of interest
        }
        // Sharing opens a chooser. The intent it wraps carries text that begins with the title in
        // 「」 brackets.
        activity.findViewById(R.id.section_share).performClick();
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("「" + post.getTitle() + "」"));

        // Comments open CommentActivity with the post id under item_id.
        activity.findViewById(R.id.section_comment).performClick();
        Intent comments = nextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(post.getId(), comments.getLongExtra("item_id", 0));

        // A long click on the action view opens the editor.
        activity.findViewById(R.id.action).performLongClick();
        assertEquals(PostEggActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedCoverIsSharedAsAFile() throws Exception {
        PostBean post = serverPost(30500001L);
        // Points the cover URL at an entry saved by hand into ImageLoader's disk cache. One byte
        // is enough, since only the file's existence is checked.
        post.setCoverL("http://www.sample-host.example/cover-to-share.png");
        ImageLoader.getInstance().getDiskCache().save(post.getCoverL(), new ByteArrayInputStream(new byte[] {1}), null);
        open(post).findViewById(R.id.section_share).performClick();
        Intent sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file URI whose path exists on disk, so the cached file is
        // attached rather than the URL.
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", image.getScheme());
        assertTrue(new File(image.getPath()).exists());
    }

    @Test
    public void theWebViewLoadsTheSourcePageAndKeepsItsFavoriteLocally() {
        PostBean post = serverPost(30300002L);
        Intent intent = new Intent(context(), PostViewWebActivity.class).putExtra("post", post);
        PostViewWebActivity web = Robolectric.buildActivity(PostViewWebActivity.class, intent).setup().get();
        // The shadow WebView records loaded URLs; the screen must have loaded the post's source
        // page, built from its id.
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_view);
        assertEquals("http://www.sample-host.example/source/30300002.html", shadowOf(view).getLastLoadedUrl());
        // Favorite and comment work on the web screen too; the favorite is checked in the local
        // database.
        web.findViewById(R.id.section_favorite).performClick();
        assertTrue(new DatabaseHandler(web).isFavorite(post.getId()));
        web.findViewById(R.id.section_comment).performClick();
        assertEquals(CommentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedContentIsReadWithoutNetworkAndWithoutItTheScreenCloses() {
        PostBean stored = serverPost(30600001L);
        DatabaseHandler db = new DatabaseHandler(context());
        // Stores the post and a one-paragraph body before going offline.
        db.upsert(stored, false, false, true);
        db.updatePostContent(stored.getId(), "<p>离线的内容</p>");
        setNetwork(ConnectivityManager.TYPE_WIFI, false);

        // Offline, the stored body gives 3 rows, while a post with no stored body makes the screen
        // finish at once.
        assertEquals(3, content(open(stored)).getItemCount());
        PostViewNativeActivity missing = open(serverPost(30600002L));
        assertTrue(missing.isFinishing());
    }

    @Test
    public void theEditorLoadsTheTopicsAndItsActionsReachTheServer() {
        // The editor is used with an editor sign-in and first loads the post's topics into the
        // topics field.
        signIn("editor-token");
        PostBean post = serverPost(30900007L);
        Intent intent = new Intent(context(), PostEggActivity.class).putExtra("post", post);
        PostEggActivity egg = Robolectric.buildActivity(PostEggActivity.class, intent).setup().get();
        final EditText topics = (EditText) egg.findViewById(R.id.post_topics);
        Waits.until("topics", () -> "前端开发".contentEquals(topics.getText()));

        // Topics and tags are comma-separated. Submitting sends both, and the server's topic list
        // for the post must then include the added one.
        topics.setText("前端开发,产品设计");
        ((EditText) egg.findViewById(R.id.post_tags)).setText("前端,设计");
        egg.findViewById(R.id.submit).performClick();
        Waits.until("update", () -> get("http://posts.sample-host.example/api/v1/posts/topics?postId=" + post.getId())
                .contains("产品设计"));

        // Picking adds the post to the picks of topic 32610, read back five rows at a time.
        egg.findViewById(R.id.pick_post).performClick();
        Waits.until("pick", () -> get("http://posts.sample-host.example/api/v1/posts/picks?topicId=32610&rows=5")
                .contains("\"id\": " + post.getId()));

        // Taking the post offline removes it from its topic's recent list on the server.
        egg.findViewById(R.id.offline).performClick();
        Waits.until("offline", () -> !get("http://posts.sample-host.example/api/v1/topic/posts?topicId=30900&rank=recent"
                + "&start=0&rows=20&referer=test").contains("\"id\": " + post.getId()));
        // Idles the main looper so callbacks posted by these requests run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditorSendsNoTopicsBeforeTheyCame() {
        signIn("editor-token");
        PostBean post = serverPost(30900006L);
        // An id the server does not know makes the topics request fail. The field then shows the
        // failure text and submit stays disabled.
        post.setId(99999999L);
        Intent intent = new Intent(context(), PostEggActivity.class).putExtra("post", post);
        PostEggActivity egg = Robolectric.buildActivity(PostEggActivity.class, intent).setup().get();
        final EditText topics = (EditText) egg.findViewById(R.id.post_topics);
        Waits.until("the topics failed", () -> "Request Failed.".contentEquals(topics.getText()));
        assertFalse(egg.findViewById(R.id.submit).isEnabled());
    }
}
