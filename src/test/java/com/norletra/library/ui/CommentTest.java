/*
 * Tests the comment screens: CommentActivity lists a post's comments and WriteCommentActivity
 * posts a new one. Activities are built from intents carrying the item id, and results and started
 * activities are passed between them by hand through Robolectric shadows. The tests cover a
 * comment round trip through the server, liking, refusing an empty comment, a failure toast, row
 * view recycling, and the login requirement for writing and liking.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norletra.library.bean.Comment;
import com.norletra.library.ui.handler.WriteCommentHandler;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class CommentTest extends AppTest {

    /**
     * Opens the comment list for an item with zero comment and share counts in its intent.
     */
    private static CommentActivity open(long itemId) {
        Intent intent = new Intent(context(), CommentActivity.class).putExtra("item_id", itemId)
                .putExtra("comment_count", 0L).putExtra("share_count", 0L);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static ListView list(CommentActivity activity) {
        return (ListView) activity.findViewById(R.id.comment_list);
    }

    private static WriteCommentActivity write(Intent intent) {
        return Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
    }

    @Test
    public void aWrittenCommentShowsFirstAndStaysAfterReopening() {
        signIn("commenter-token");
        CommentActivity comments = open(33200010L);
        assertEquals(0, list(comments).getAdapter().getCount());

        comments.findViewById(R.id.secondary_icon).performClick();
        // The write screen is opened for a result; its intent is kept so the result can be handed
        // back under that intent.
        Intent writeIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
        WriteCommentActivity writer = write(writeIntent);
        ((EditText) writer.findViewById(R.id.comments)).setText("写得真好");
        writer.findViewById(R.id.secondary_icon).performClick();
        Waits.until("comment sent", writer::isFinishing);
        // Robolectric does not deliver results between activities on its own, so the writer's
        // result code and intent are passed to the list here.
        shadowOf(comments).receiveResult(writeIntent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        // The returned comment is shown at the top of the list without reloading.
        assertEquals("写得真好", ((Comment) list(comments).getAdapter().getItem(0)).getContent());

        final CommentActivity reopened = open(33200010L);
        // A new screen loads from the server, so waiting for one comment shows the comment was
        // stored there.
        Waits.until("comments", () -> list(reopened).getAdapter().getCount() == 1);
        Comment comment = (Comment) list(reopened).getAdapter().getItem(0);
        assertEquals("写得真好", comment.getContent());

        list(reopened).getAdapter().getView(0, null, list(reopened)).findViewById(R.id.btn_like).performClick();
        // Polls the server's comment list until this comment reports one like; the match depends
        // on the server writing "likes" with a space after the colon.
        Waits.until("like", () -> get("http://comment.sample-host.example/api/v1/posts/33200010/comments?start=0&rows=5")
                .contains("\"likes\": 1"));
    }

    @Test
    public void aRecycledRowShowsNoLikeOfTheCommentBefore() {
        signIn("recycling-token");
        CommentActivity comments = open(33200011L);
        // Feeds two comments straight into the list, so no server load is needed.
        comments.requestCommentSuccess(Arrays.asList(comment(9), comment(10)));
        View row = list(comments).getAdapter().getView(0, null, list(comments));
        ImageView like = (ImageView) row.findViewById(R.id.btn_like);
        like.performClick();
        // Reuses the liked row as convertView for the second comment, as a ListView does while
        // scrolling; the like icon must go back to gray.
        list(comments).getAdapter().getView(1, row, list(comments));
        assertSame(context().getDrawable(R.drawable.ic_love_gray).getConstantState(), like.getDrawable().getConstantState());
    }

    private static Comment comment(long id) {
        // Builds a Comment from JSON with the given id and fixed values for the other fields.
        return Comment.parseComment(new Gson().fromJson("{\"id\":" + id + ",\"itemId\":1,\"replyId\":0,"
                + "\"content\":\"c\",\"likes\":0,\"dislikes\":0,\"creation\":0,\"user\":{\"uid\":1,\"nick\":\"n\"}}",
                JsonObject.class));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAFailedOneSaysSo() {
        signIn("empty-commenter-token");
        WriteCommentActivity writer = write(new Intent(context(), WriteCommentActivity.class).putExtra("item_id", 1L));
        ((EditText) writer.findViewById(R.id.comments)).setText("   ");
        writer.findViewById(R.id.secondary_icon).performClick();
        assertEquals("评论不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Message 2 is handled as a failed post: a failure toast is shown and the writer stays
        // open.
        new WriteCommentHandler(writer).sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论失败！", latestToastText());
        assertTrue(!writer.isFinishing());
    }

    @Test
    public void withoutAUserWritingAndLikingAskForLogin() {
        WriteCommentActivity writer = write(new Intent(context(), WriteCommentActivity.class).putExtra("item_id", 1L));
        // With nobody signed in, the write screen closes at once and starts UserProfileActivity.
        assertTrue(writer.isFinishing());
        assertEquals(UserProfileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        CommentActivity comments = open(33200010L);
        comments.requestCommentSuccess(Collections.singletonList(comment(9)));
        list(comments).getAdapter().getView(0, null, list(comments)).findViewById(R.id.btn_like).performClick();
        // Liking a comment while signed out shows a login-required toast.
        assertEquals("需要登录！", latestToastText());
    }
}
