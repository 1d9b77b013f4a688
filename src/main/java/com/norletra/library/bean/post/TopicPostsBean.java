/*
 * Groups topics with their posts from a JSON array whose elements each hold a topic object and a
 * posts array. build parses the topic through Topic.parseTopic and the posts through
 * PostBean.buildPosts, pairing them in one bean each.
 */
package com.norletra.library.bean.post;

import android.text.TextUtils;

import com.norletra.library.bean.Topic;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicPostsBean implements Serializable {

    private List<PostBean> posts;
    private Topic topic;

    public TopicPostsBean(Topic topic, List<PostBean> posts) {
        this.topic = topic;
        this.posts = posts;
    }


    public List<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }


    /**
     * Empty input returns null, while an empty array returns an empty list.
     */
    public static List<TopicPostsBean> build(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<TopicPostsBean> topicPosts = new ArrayList<>();

        Gson gson = new Gson();
        JsonArray jsonArray = gson.fromJson(json, JsonArray.class);
        for (JsonElement je : jsonArray) {
            JsonObject jsonObject = je.getAsJsonObject();
            // May be null when the key is absent; it is passed to Topic.parseTopic as is.
            JsonObject topicObj = jsonObject.getAsJsonObject("topic");

            JsonArray postsObj = null;
            // Topics without posts are skipped
            if (jsonObject.get("posts") != null && !jsonObject.get("posts").isJsonNull()) {
                postsObj = jsonObject.getAsJsonArray("posts");
            } else {
                continue;
            }


            Topic topic = Topic.parseTopic(topicObj);
            // An empty posts array still yields an entry, holding an empty list.
            List<PostBean> posts = PostBean.buildPosts(postsObj);
            topicPosts.add(new TopicPostsBean(topic, posts));
        }

        return topicPosts;
    }

    @Override
    public String toString() {
        return "TopicPostsBean{" +
                "posts=" + posts +
                ", topic=" + topic +
                '}';
    }
}
