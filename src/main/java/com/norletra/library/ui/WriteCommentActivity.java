/*
 * Lets a signed-in user type and send a comment on the item whose id arrives under KEY_ITEM_ID.
 * onCreate reads the stored user. Without one it opens UserProfileActivity and finishes; otherwise
 * it creates the WriteCommentHandler and reads the item id. The send icon posts the text in an
 * HttpPostTask carrying the user's cookie, with the handler and two message codes for the outcome.
 * commentSuccess and commentFailed close the progress dialog, and on success a locally built
 * Comment is returned to the caller as the activity result.
 */
package com.norletra.library.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.apis.CommentApi;
import com.norletra.library.bean.Comment;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.WriteCommentHandler;
import com.norletra.library.utils.ToastUtils;

import java.sql.Timestamp;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WriteCommentActivity extends Activity {

    public static final String KEY_ITEM_ID = "item_id";

    private EditText comments;
    private ProgressDialog progressDialog;

    private UserBoating user;
    private WriteCommentHandler handler;
    private long itemId;

    private void initializeViews() {
        comments = (EditText) findViewById(R.id.comments);
    }

    private void initializeTitleBar() {
        ImageView mainIcon = (ImageView) findViewById(R.id.main_icon);
        ImageView secondaryIcon =
                (ImageView) findViewById(R.id.secondary_icon);
        TextView title = (TextView) findViewById(R.id.title);

        // The secondary icon is made visible here because it acts as the send button.
        secondaryIcon.setVisibility(View.VISIBLE);

        mainIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        secondaryIcon.setImageResource(R.drawable.ic_send_white_24dp);
        title.setText("写评论");

        mainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        secondaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = comments.getText().toString();
                // Text made only of whitespace has a trimmed length of 0, so it is rejected with a
                // toast just like an empty field.
                if (commentContent == null
                        || TextUtils.getTrimmedLength(commentContent) == 0) {
                    Toast.makeText(WriteCommentActivity.this, "评论不能为空！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The dialog is shown before the task starts so it covers the whole request;
                    // it is cancelable, and dismissing it does not stop the task.
                    showProgressDialog();
                    // 请求后台，返回结果
                    NameValuePair postParameter = new BasicNameValuePair("content", commentContent);
                    // The target URL combines the product derived from the package name with
                    // itemId.
                    String url = CommentApi.buildWriteCommentUrl(Product.commentBelongs(getPackageName()), itemId);
                    // The handler gets MSG_COMMENT_SUCCESS or MSG_COMMENT_FAILED for the outcome,
                    // and the cookie built from the stored user goes with the request.
                    HttpPostTask task = new HttpPostTask(
                            null, handler, WriteCommentHandler.MSG_COMMENT_SUCCESS,
                            WriteCommentHandler.MSG_COMMENT_FAILED, url,
                            Arrays.asList(postParameter), null,
                            UserKeeper.buildCookie(user));
                    task.execute();
                }
            }
        });
    }

    public void commentSuccess(long commentId) {
        hideKeyboard();
        ToastUtils.toastImportant(this, "评论成功！", Toast.LENGTH_LONG);
        dismissProgressDialog();
        // Only the id comes from the server, so the Comment is assembled from the text still in
        // the field, the current user and the current time.
        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setItemId(itemId);
        comment.setContent(comments.getText().toString());
        comment.setUser(user.buildUserSimple());
        comment.setCreation(new Timestamp(System.currentTimeMillis()));
        Intent intent = new Intent();
        intent.putExtra("comment", comment);
        // The caller receives RESULT_OK and the new Comment under "comment" before the activity
        // closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void commentFailed() {
        ToastUtils.toastImportant(this, "评论失败！", Toast.LENGTH_LONG);
        dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initializeViews();
        initializeTitleBar();

        user = UserKeeper.readUser(WriteCommentActivity.this);
        // A null user means no stored login, so the rest of setup is skipped and handler stays
        // unset.
        if (user == null) {
            hideKeyboard();
            ToastUtils.toastImportant(WriteCommentActivity.this, "发表评论前需要登录！", Toast.LENGTH_LONG);
            Intent intent = new Intent(WriteCommentActivity.this, UserProfileActivity.class);
            intent.putExtra("phone_verify", false);
            startActivity(intent);
            // Finishing here keeps this screen from reappearing when the user returns from the
            // profile screen.
            finish();
        } else {
            showKeyboard();

            handler = new WriteCommentHandler(this);
            // getLongExtra returns the default 0 when the extra is absent, so 0 is treated as a
            // missing id and reported with a toast.
            itemId = getIntent().getLongExtra(KEY_ITEM_ID, 0);
            if (itemId == 0) {
                Toast.makeText(WriteCommentActivity.this, "内部错误！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comments.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(comments, InputMethodManager.SHOW_FORCED);
        // showSoftInput alone may not raise the keyboard right after layout, so a forced toggle
        // follows it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // A dialog that is already showing is reused, so repeated send taps do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(WriteCommentActivity.this, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }
}
