/*
 * Backs a list of topics with rows that show a colored name badge, a title, a description and a
 * follow button. Tapping a row opens that topic's timeline, and tapping the button sends a
 * subscribe or unsubscribe request. getView binds each Topic through a reused ItemViewHolder and
 * attaches both click listeners on every bind. subscribe stores the tapped topic in currentTopic,
 * shows the activity's progress dialog, and starts an HttpPostTask whose success and failure codes
 * go to the SubscribeHandler, which calls back into SubscribeActivity. The adapter keeps the list
 * it was given rather than a copy of its own, so changes to that list appear after the adapter is
 * refreshed.
 */
package com.norletra.library.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.apis.TopicApi;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ticket.UserLoginUtils;
import com.norletra.library.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SubscribeAdapter extends BaseAdapter {

    /**
     * List held as passed in; getCount, getItem and getView all index into it, so valid positions
     * run from 0 to size minus 1.
     */
    private List<Topic> data;
    private LayoutInflater inflater;
    private SubscribeHandler handler;
    private SubscribeActivity activity;
    /**
     * Color resources for the badge background; with five entries the random index falls in 0 to
     * 4.
     */
    private int[] colors = new int[]{R.color.app_color, R.color.blue, R.color.green, R.color.red, R.color.indigo};
    /**
     * Topic of the latest follow-button request, public so other classes can read which topic the
     * pending request is for; each tap overwrites it, so after two quick taps it holds only the
     * second topic.
     */
    public Topic currentTopic;

    /**
     * The inflater comes from the activity, so rows inflate with its context; the handler is not
     * used here but passed to every HttpPostTask that subscribe starts.
     */
    public SubscribeAdapter(List<Topic> data, SubscribeActivity activity, SubscribeHandler handler){
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Topic getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are not tied to a topic and shift if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so both click listeners below capture the topic bound to this row at this bind.
        final Topic item = getItem(position);
        ItemViewHolder holder;
        // A recycled row already carries its holder as its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflated with no parent, so the layout params on the item's root are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.item_category_v2, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.follow = (Button) convertView.findViewById(R.id.follow);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.name.setText(item.getName());

        // 随机设置颜色。
        Random random = new Random();
        // Picked per bind, not per topic, so a row's badge color can change when it scrolls out
        // and back. The badge text is white over that color. Each row mutates its own copy of the
        // backgrounds, which rows inflated from one layout would otherwise share.
        int index = random.nextInt(colors.length);
        int colorRes = colors[index];
        GradientDrawable gradientDrawable = (GradientDrawable) holder.name.getBackground().mutate();
        gradientDrawable.setColor(activity.getResources().getColor(colorRes));
        holder.name.setTextColor(activity.getResources().getColor(R.color.white));
        holder.name.setBackgroundDrawable(gradientDrawable);

        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // Both branches mutate the button background before coloring it so the color stays on this
        // row, and both must set text and color because a recycled row still shows whatever the
        // previous topic left: gray with the subscribed label, or green with the follow label.
        if(item.isSubscribed()){
            gradientDrawable = (GradientDrawable) holder.follow.getBackground().mutate();
            gradientDrawable.setColor(activity.getResources().getColor(R.color.gray5));
            holder.follow.setText("已关注");
        } else {
            gradientDrawable = (GradientDrawable) holder.follow.getBackground().mutate();
            gradientDrawable.setColor(activity.getResources().getColor(R.color.green));
            holder.follow.setText("+关注");
        }

        // A fresh listener on each bind makes a recycled button act on the topic it now shows, not
        // the one it held before.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe(item);
            }
        });

        // Tapping the rest of the row logs a card click with the topic title, then opens
        // PostTimeLineActivity with the Topic as a Serializable extra under the key "topic".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("topic", item.getTitle());
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.CARD, "/topic/subscribes", null, parameters);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", item);
                Intent intent = new Intent(activity, PostTimeLineActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Does nothing unless checkUserLogin passes; the stored user is read first but used only
     * inside that check. Offline, a long toast is shown and no dialog or request starts. The
     * topic's current subscribed flag picks the direction: a subscribed topic gets an unsubscribe
     * request with the UNSUBSCRIBE codes, any other topic a subscribe request with the SUBSCRIBE
     * codes. Each request carries the topic id and a cookie built from the user. The flag itself
     * is not changed here.
     */
    private void subscribe(final Topic item) {
        final UserBoating user = UserKeeper.readUser(activity);
        if(UserLoginUtils.checkUserLogin(activity)){
            if(!NetworkUtils.isNetworkConnected(activity)){
                Toast.makeText(activity, activity.getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
                return;
            }
            activity.showProgressDialog();

            // Set before the task starts, so it is in place by the time any reply reaches the
            // handler.
            currentTopic = item;
            HttpPostTask httpPostTask;
            String url;
            if(item.isSubscribed()){
                url = TopicApi.buildTopicUnSubscribeUrl(user.getUid(), item.getId());
                httpPostTask = new HttpPostTask(String.valueOf(item.getId()), handler, SubscribeHandler.MSG_UNSUBSCRIBE_SUCCESS, SubscribeHandler.MSG_UNSUBSCRIBE_FAILED, url, null, UserKeeper.buildCookie(user));
                // After the request starts, the click is logged with the topic title and the
                // unsubscribe label.
                httpPostTask.execute();

                Map<String, String> content = new HashMap<String, String>();
                content.put("topic", item.getTitle());
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, "/topic/subscribes", "取消关注", content);
            } else {
                url =  TopicApi.buildTopicSubscribeUrl(user.getUid(), item.getId());
                httpPostTask = new HttpPostTask(String.valueOf(item.getId()), handler, SubscribeHandler.MSG_SUBSCRIBE_SUCCESS, SubscribeHandler.MSG_SUBSCRIBE_FAILED, url, null, UserKeeper.buildCookie(user));
                httpPostTask.execute();

                Map<String, String> content = new HashMap<String, String>();
                content.put("topic", item.getTitle());
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, "/topic/subscribes", "关注", content);
            }
        }

    }

    /**
     * Caches the four row views so a recycled row is rebound without another lookup.
     */
    static class ItemViewHolder {
        TextView name;
        TextView title;
        TextView description;
        Button follow;
    }

}
