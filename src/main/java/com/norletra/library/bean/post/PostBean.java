/*
 * Holds one post's display fields and counters, and builds posts from server JSON with Gson. Each
 * public builder parses the text into a JsonObject or JsonArray and passes every object to
 * parsePost, which copies fields one at a time. Optional text fields go through GSonUtils helpers,
 * while id, category, rating and the six counters are read directly and must be present.
 * buildInformation later joins providerName, author and updatedTime into one caption string.
 */
package com.norletra.library.bean.post;

import android.text.TextUtils;

import com.norletra.commons.text.StringUtils;
import com.norletra.library.bean.common.Picture;
import com.norletra.library.utils.GSonUtils;
import com.norletra.library.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostBean implements Serializable {
    private long id;
    private String title;
    private String author;
    private String authorAvatarUrl;
    /**
     * parsePost fills this from the constant's name with valueOf, not from the integer code that
     * Category.parse understands.
     */
    private Category category;
    private String coverS;
    private String coverL;
    /**
     * Stays null, not an empty list, when the JSON has no pictures or an explicit null.
     */
    private List<Picture> pictures;
    private boolean hasVideo;
    private String providerName;
    private String sourceUrl;
    private String summary;
    private int rating;
    private long views;
    private long comments;
    private long favorites;
    private long shares;
    private long likes;
    private long dislikes;
    private List<String> tags;
    /**
     * Timestamp passed to TimeUtils for the caption; stays 0 when the JSON value is null.
     */
    private long updatedTime;

    private List<String> openLinks;

    public PostBean() {
    }

    public PostBean(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getCoverS() {
        return coverS;
    }

    public void setCoverS(String coverS) {
        this.coverS = coverS;
    }

    public String getCoverL() {
        return coverL;
    }

    public void setCoverL(String coverL) {
        this.coverL = coverL;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public long getFavorites() {
        return favorites;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public long getShares() {
        return shares;
    }

    public void setShares(long shares) {
        this.shares = shares;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getDislikes() {
        return dislikes;
    }

    public void setDislikes(long dislikes) {
        this.dislikes = dislikes;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<String> getOpenLinks() {
        return openLinks;
    }

    public void setOpenLinks(List<String> openLinks) {
        this.openLinks = openLinks;
    }


    /**
     * WEIBO posts and posts with an empty author get provider and time only; others put the author
     * between them, all separated by two spaces, e.g. provider P and author A give 来自P  A
     * followed by the time text.
     */
    public String buildInformation() {
        String time = TimeUtils.getDescriptionTimeFromTimestamp(this.updatedTime);
        String info;
        if (category == Category.WEIBO) {
            info = String.format("来自%s  %s", providerName, time);
        } else if (StringUtils.isEmpty(author)) {
            info = String.format("来自%s  %s", providerName, time);
        } else {
            info = String.format("来自%s  %s  %s", providerName, author, time);
        }
        return info;
    }

    /**
     * Fields are set in the order they are read; a required key read through get(...).getAsX fails
     * on the first bad or absent value, so no partial post is returned.
     */
    private static PostBean parsePost(JsonObject json) {
        PostBean post = new PostBean();
        post.setId(json.get("id").getAsLong());
        post.setTitle(GSonUtils.jsonObjectAsString(json, "title"));

        post.setAuthor(GSonUtils.jsonObjectAsString(json, "author"));
        post.setAuthorAvatarUrl(GSonUtils.jsonObjectAsString(json, "authorAvatarUrl"));
        // Expects a constant name such as "JOKE"; any other string makes valueOf throw
        // IllegalArgumentException.
        post.setCategory(Category.valueOf(json.get("category").getAsString()));

        post.setCoverS(GSonUtils.jsonObjectAsString(json, "coverS"));
        post.setCoverL(GSonUtils.jsonObjectAsString(json, "coverL"));

        // Both a missing key and a JSON null leave pictures unset.
        if (!(json.get("pictures") == null || json.get("pictures").isJsonNull())) {
            JsonArray jsonArray = json.get("pictures").getAsJsonArray();
            post.setPictures(GSonUtils.jsonArrayToPictures(jsonArray));
        }

        post.setHasVideo(GSonUtils.jsonObjectAsBoolean(json, "hasVideo", false));
        post.setProviderName(GSonUtils.jsonObjectAsString(json, "providerName"));
        post.setSourceUrl(GSonUtils.jsonObjectAsString(json, "sourceUrl"));

        post.setSummary(GSonUtils.jsonObjectAsString(json, "summary"));
        post.setRating(json.get("rating").getAsInt());
        post.setViews(json.get("views").getAsLong());
        post.setComments(json.get("comments").getAsLong());
        post.setFavorites(json.get("favorites").getAsLong());
        post.setShares(json.get("shares").getAsLong());
        post.setLikes(json.get("likes").getAsLong());
        post.setDislikes(json.get("dislikes").getAsLong());
        post.setTags(GSonUtils.jsonArrayToList(json, "tags"));

        // Only a JSON null is skipped here, leaving updatedTime at its default 0.
        if (!json.get("updatedTime").isJsonNull()) {
            post.setUpdatedTime(json.get("updatedTime").getAsLong());
        }

        post.setOpenLinks(GSonUtils.jsonArrayToList(json, "openLinks"));
        return post;
    }

    /**
     * Empty text and the literal "null" are both treated as no post and return null before Gson
     * runs.
     */
    public static PostBean buildPost(String postJson) {
        if (!StringUtils.isEmpty(postJson) && !postJson.equals("null")) {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(postJson, JsonObject.class);
            return PostBean.parsePost(json);
        } else {
            return null;
        }
    }

    /**
     * Empty or "null" input returns the immutable Collections.emptyList(), whereas the JsonArray
     * overload always returns a new ArrayList.
     */
    public static List<PostBean> buildPosts(String postsJson) {
        if (!StringUtils.isEmpty(postsJson) && !postsJson.equals("null")) {
            Gson gson = new Gson();
            JsonArray jsonArray = gson.fromJson(postsJson, JsonArray.class);
            return buildPosts(jsonArray);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Keeps array order; each element must be a JSON object, since getAsJsonObject throws
     * otherwise.
     */
    public static List<PostBean> buildPosts(JsonArray jsonArray) {
        final List<PostBean> posts = new ArrayList<>();

        for (JsonElement je : jsonArray) {
            JsonObject json = je.getAsJsonObject();
            posts.add(PostBean.parsePost(json));
        }

        return posts;
    }

    /**
     * Expects an object with a numeric totals and a posts array; posts is read only when totals is
     * at least 1. Empty input or totals below 1 returns null rather than an empty list, so callers
     * must check for null.
     */
    public static List<PostBean> buildPostsFromSearchResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
            int totals = jsonObject.get("totals").getAsInt();
            if (totals >= 1) {
                List<PostBean> posts = new ArrayList<>();
                JsonArray jsonArray = jsonObject.getAsJsonArray("posts");
                for (JsonElement je : jsonArray) {
                    JsonObject postJson = je.getAsJsonObject();
                    posts.add(PostBean.parsePost(postJson));
                }

                return posts;
            }
        }
        return null;
    }

}
