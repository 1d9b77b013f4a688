/*
 * Screen for editing one post passed in the intent. It shows the post's id, title and tags,
 * fetches the post's topics, and offers three server actions: take the post offline, submit edited
 * topics and tags, and pick the post. Each request runs as an HttpGetTask or HttpPostTask that is
 * given the shared PostEggHandler plus its own success and failure codes. The public request*
 * methods update the screen for each outcome, and submit stays disabled until the topics arrive.
 */
package com.norletra.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.apis.PostApi;
import com.norletra.library.apis.TopicApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.PostEggHandler;
import com.norletra.library.utils.CollectionUtils;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PostEggActivity extends SwipeBackActivity {

	public static final String KEY_POST = "post";
	
	/**
	 * Read from the intent in onCreate before initializeViews, which uses it immediately.
	 */
	private PostBean post;
	private PostEggHandler handler;
	
	private EditText postId;
	private EditText postTitle;
	private EditText postTopics;
	private EditText postTags;
	private Button offline;
	private Button submit;
	private Button pickPost;
	
	private void initializeViews() {
		postId = (EditText) findViewById(R.id.post_id);
		postTitle = (EditText) findViewById(R.id.post_title);
		postTopics = (EditText) findViewById(R.id.post_topics);
		postTags = (EditText) findViewById(R.id.post_tags);
		offline = (Button) findViewById(R.id.offline);
		submit = (Button) findViewById(R.id.submit);
		pickPost = (Button) findViewById(R.id.pick_post);
		
		postId.setText(String.valueOf(post.getId()));
		// A null title shows a fixed placeholder. Tags stay blank when the list is null or empty;
		// otherwise they are joined with commas, so tags a and b become "a,b".
		if (post.getTitle() != null)
			postTitle.setText(post.getTitle());
		else
			postTitle.setText("无标题");
		if (!CollectionUtils.isEmpty(post.getTags()))
			postTags.setText(TextUtils.join(",",post.getTags()));
		// Placeholder until the topic request answers. Submit sends whatever text this field
		// holds, so it waits for the topics.
		postTopics.setText("Loading...");
		submit.setEnabled(false);
		
		offline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each POST action reads the stored user at click time and sends that user's
				// cookie. Submit also puts the user's uid and the current topic and tag text into
				// the URL.
				UserBoating user = UserKeeper.readUser(PostEggActivity.this);
				String url = PostApi.buildPostOfflineApi(post.getId());
				// Each request has its own pair of success/failure codes. Sharing a pair would make
				// the replies indistinguishable to the handler.
				HttpPostTask task = new HttpPostTask(null, handler, PostEggHandler.MSG_OFFLINE_POST_SUCCESS,
						PostEggHandler.MSG_OFFLINE_POST_FAILED,
						url, null, UserKeeper.buildCookie(user));
				task.execute();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserBoating user = UserKeeper.readUser(PostEggActivity.this);
				String url = PostApi.buildPostUpdateApi(user.getUid(), post.getId(), 
						postTopics.getText().toString(), postTags.getText().toString());
				HttpPostTask task = new HttpPostTask(null, handler, PostEggHandler.MSG_UPDATE_POST_SUCCESS,
						PostEggHandler.MSG_UPDATE_POST_FAILED,
						url, null, UserKeeper.buildCookie(user));
				task.execute();
			}
		});
		
		pickPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserBoating user = UserKeeper.readUser(PostEggActivity.this);
				String url = PostApi.buildPickPostApi(post.getId());
				HttpPostTask task = new HttpPostTask(null, handler, PostEggHandler.MSG_PICK_POST_SUCCESS,
						PostEggHandler.MSG_PICK_POST_FAILED,
						url, null, UserKeeper.buildCookie(user));
				task.execute();
			}
		});
		
		// Request Topic
		String url = TopicApi.buildPostTopicsUrl(post.getId());
		HttpGetTask task = new HttpGetTask(null, handler, PostEggHandler.MSG_REQ_POST_TOPICS_SUCCESS,
				PostEggHandler.MSG_REQ_POST_TOPICS_FAILED, url, null, null);
		task.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_egg);
		// Created before initializeViews because the topic request fired there is handed this
		// handler.
		handler = new PostEggHandler(this);
		post = (PostBean) getIntent().getSerializableExtra(KEY_POST);
		
		initializeViews();
	}
	
	public void requestPostTopicsSuccess(List<Topic> topics) {
		Log.i("PostEgg", "Request Post Topics Success.");
		// A null or empty list clears the field; otherwise topic titles are joined with commas.
		// Only this method enables submit, so after a failed fetch submit stays disabled and the
		// field shows the failure text.
		if (CollectionUtils.isEmpty(topics)) {
			postTopics.setText("");
		} else {
			postTopics.setText(TextUtils.join(",", Topic.extractTopicTitles(topics)));
		}
		submit.setEnabled(true);
	}
	
	public void requestPostTopicsFailed() {
		Log.i("PostEgg", "Request Post Topics Failed.");
		postTopics.setText("Request Failed.");
	}
	
	/**
	 * The update, offline and pick outcomes only log and show a toast; the fields keep their
	 * current text.
	 */
	public void requestUpdateSuccess() {
		Log.i("PostEgg", "Request Update Success.");
		Toast.makeText(PostEggActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
	}
	
	public void requestUpdateFailed() {
		Log.i("PostEgg", "Request Update Failed.");
		Toast.makeText(PostEggActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
	}
	
	public void requestOfflineSuccess() {
		Log.i("PostEgg", "Request Delete Success.");
		Toast.makeText(PostEggActivity.this, "下线成功!", Toast.LENGTH_SHORT).show();
	}
	
	public void requestOfflineFailed() {
		Log.i("PostEgg", "Request Delete Failed.");
		Toast.makeText(PostEggActivity.this, "下线失败!", Toast.LENGTH_SHORT).show();
	}
	
	public void requestPickSuccess() {
		Log.i("PostEgg", "Request Pick Success.");
		Toast.makeText(PostEggActivity.this, "己设置为本周精选!", Toast.LENGTH_SHORT).show();
	}
	
	public void requestPickFailed() {
		Log.i("PostEgg", "Request Pick Failed.");
		Toast.makeText(PostEggActivity.this, "设置本周精选失败!", Toast.LENGTH_SHORT).show();
	}
}
