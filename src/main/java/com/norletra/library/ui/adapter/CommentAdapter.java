/*
 * Shows a list of comments, each row with the author's avatar, nick, a relative creation time, the
 * text and a like button. Rows reuse their views through a holder kept as the row view's tag.
 * insertComment puts a new comment at the top and refreshes the list. Tapping like checks for a
 * logged-in user, starts an HTTP POST whose outcome is posted to the Handler given at
 * construction, and switches the icon to the liked image at once.
 */
package com.norletra.library.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.apis.CommentApi;
import com.norletra.library.bean.Comment;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.CommentHandler;
import com.norletra.library.utils.TimeUtils;
import com.norletra.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<Comment> data;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Receives the result message of each like request; it is passed to HttpPostTask unchanged.
     */
    private Handler handler;

    public CommentAdapter(List<Comment> data, Activity activity, Handler handler) {
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Prepends, so the newest comment becomes row 0. A null list is first replaced by an empty
     * one, and the list view refreshes right away.
     */
    public void insertComment(Comment comment) {
        if (this.data == null) {
            this.data = new ArrayList<Comment>();
        }
        this.data.add(0, comment);
        notifyDataSetChanged();
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Comment getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after insertComment every earlier comment's id moves up by
        // one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Comment item = getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflated with a null parent, so the layout root's layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.item_comment, null);
            holder.avatar = ((ImageView) convertView.findViewById(R.id.avatar));
            holder.btnLike = (ImageView) convertView.findViewById(R.id.btn_like);
            holder.userName = ((TextView) convertView.findViewById(R.id.user_name));
            holder.updatedTime = ((TextView) convertView.findViewById(R.id.updated_time));
            holder.text = ((TextView) convertView.findViewById(R.id.text));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), holder.avatar, UILHelper.options);
        holder.userName.setText(item.getUser().getNick());
        holder.updatedTime.setText(TimeUtils.getDescriptionTimeFromTimestamp(item.getCreation().getTime()));
        holder.text.setText(item.getContent());
        // A recycled row may still show the like icon of the comment it showed before.
        holder.btnLike.setImageResource(R.drawable.ic_love_gray);

        // A final copy lets the anonymous listener reach the holder. A new listener is set on
        // every bind, so a tap likes the comment the row shows now, not one it showed before
        // recycling.
        final ItemViewHolder likeHolder = holder;
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read at tap time, so logging in while the list is open takes effect
                // without rebinding any row.
                UserBoating user = UserKeeper.readUser(activity);
                if (user == null) {
                    ToastUtils.toastImportant(activity, "需要登录！", Toast.LENGTH_LONG);
                    return;
                }

                // The like URL is built from the comment's id. The request carries the logged-in
                // user's cookie, and the two CommentHandler codes tell success from failure when
                // the result reaches handler.
                String url = CommentApi.buildLikeUrl(item.getId());
                HttpPostTask task = new HttpPostTask(null, handler, CommentHandler.GLOBAL_MSG_LIKE_COMMENT_SUCCESS,
                        CommentHandler.GLOBAL_MSG_LIKE_COMMENT_FAILED, url, null, UserKeeper.buildCookie(user));
                task.execute();
                // The liked icon appears as soon as the request starts, not when it succeeds.
                likeHolder.btnLike.setImageResource(R.drawable.page_icon_like);
            }
        });
        return convertView;
    }

    static class ItemViewHolder {
        ImageView avatar;
        ImageView btnLike;
        TextView userName;
        TextView updatedTime;
        TextView text;
    }
}
