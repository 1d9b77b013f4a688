package com.norletra.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.apis.CommentApi;
import com.norletra.library.bean.Comment;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.adapter.CommentAdapter;
import com.norletra.library.ui.handler.CommentHandler;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one item (extra item_id): like a comment with its button, dislike it with a long
 * press, and write one from the title bar; a written comment comes back first in the list.
 */
public class CommentActivity extends Activity {

    private static final int REQUEST_WRITE_COMMENT = 1;
    private static final int ROWS = 50;

    private long itemId;
    private CommentHandler handler;
    private CommentAdapter adapter;

    private void initializeTitleBar() {
        ImageView mainIcon = (ImageView) findViewById(R.id.main_icon);
        ImageView secondaryIcon = (ImageView) findViewById(R.id.secondary_icon);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("评论 " + getIntent().getLongExtra("comment_count", 0));
        mainIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        secondaryIcon.setImageResource(R.drawable.ic_send_white_24dp);
        mainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        secondaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, WriteCommentActivity.class);
                intent.putExtra(WriteCommentActivity.KEY_ITEM_ID, itemId);
                startActivityForResult(intent, REQUEST_WRITE_COMMENT);
            }
        });
    }

    private void requestComments() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.hintNetworkOff(this);
            return;
        }
        String url = CommentApi.buildGetCommentsUrl(Product.commentBelongs(getPackageName()), itemId, 0, ROWS);
        new HttpGetTask(null, handler, CommentHandler.MSG_REQUEST_COMMENTS_SUCCESS,
                CommentHandler.MSG_REQUEST_COMMENTS_FAILED, url, null, null).execute();
    }

    private void disLike(Comment comment) {
        UserBoating user = UserKeeper.readUser(this);
        if (user == null) {
            ToastUtils.toastImportant(this, "需要登录！", Toast.LENGTH_LONG);
            return;
        }
        new HttpPostTask(null, handler, CommentHandler.GLOBAL_MSG_DIS_LIKE_COMMENT_SUCCESS,
                CommentHandler.GLOBAL_MSG_DIS_LIKE_COMMENT_FAILED, CommentApi.buildDisLikeUrl(comment.getId()),
                null, UserKeeper.buildCookie(user)).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        itemId = getIntent().getLongExtra("item_id", 0);
        handler = new CommentHandler(this);
        initializeTitleBar();

        adapter = new CommentAdapter(new ArrayList<Comment>(), this, handler);
        ListView list = (ListView) findViewById(R.id.comment_list);
        list.setEmptyView(findViewById(R.id.layout_empty));
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                disLike(adapter.getItem(position));
                return true;
            }
        });
        requestComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_COMMENT && resultCode == RESULT_OK && data != null) {
            adapter.insertComment((Comment) data.getSerializableExtra("comment"));
        }
    }

    public void requestCommentSuccess(List<Comment> comments) {
        adapter.setData(comments == null ? new ArrayList<Comment>() : comments);
        adapter.notifyDataSetChanged();
    }

    public void requestCommentFailed() {
        ToastUtils.toastImportant(this, "获取评论失败！", Toast.LENGTH_SHORT);
    }

    public void requestLikeSuccess() {
        ToastUtils.toastImportant(this, "已赞！", Toast.LENGTH_SHORT);
    }

    public void requestLikeFailed() {
        ToastUtils.toastImportant(this, "点赞失败！", Toast.LENGTH_SHORT);
    }

    public void requestDisLikeSuccess() {
        ToastUtils.toastImportant(this, "已踩！", Toast.LENGTH_SHORT);
    }

    public void requestDisLikeFailed() {
        ToastUtils.toastImportant(this, "操作失败！", Toast.LENGTH_SHORT);
    }
}
