/*
 * Models a topic that posts belong to, parsed from server JSON. buildTopicsFromJson turns an array
 * string into Topics via parseTopic, and the two extract helpers project a list of Topics onto
 * their titles or ids in the same order. The subscribed flag is never read from JSON, so callers
 * set it afterwards.
 */
package com.norletra.library.bean;

import android.util.Log;

import com.norletra.commons.text.StringUtils;
import com.norletra.commons.utils.CollectionUtils;
import com.norletra.library.bean.common.Picture;
import com.norletra.library.utils.GSonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic implements Serializable {

  private int id;
  private String name;
  private String title;
  private Picture cover;
  private String description;
  private boolean subscribed;

  public Topic() {

  }

  public Topic(int id, String name, String title, Picture cover, String description,
      boolean subscribed) {
    this.id = id;
    this.name = name;
    this.title = title;
    this.cover = cover;
    this.description = description;
    this.subscribed = subscribed;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Picture getCover() {
    return cover;
  }

  public void setCover(Picture cover) {
    this.cover = cover;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isSubscribed() {
    return subscribed;
  }

  public void setSubscribed(boolean subscribed) {
    this.subscribed = subscribed;
  }

  /**
   * Returns null, not an empty list, when CollectionUtils.isEmpty reports no topics. Otherwise it
   * gives one entry per topic in input order, null titles included.
   */
  public static List<String> extractTopicTitles(List<Topic> topics) {
    if (CollectionUtils.isEmpty(topics)) {
      return null;
    } else {
      List<String> titles = new ArrayList<>();
      for (Topic topic : topics) {
        titles.add(topic.getTitle());
      }
      return titles;
    }
  }

  /**
   * Same contract as extractTopicTitles. The int ids are boxed into Integer.
   */
  public static List<Integer> extractTopicIds(List<Topic> topics) {
    if (CollectionUtils.isEmpty(topics)) {
      return null;
    } else {
      List<Integer> ids = new ArrayList<>();
      for (Topic topic : topics) {
        ids.add(topic.getId());
      }
      return ids;
    }
  }

  /**
   * id, name and title are required, and a missing or null value throws. cover and description are
   * optional: absent or JSON null leaves the field null.
   */
  public static Topic parseTopic(JsonObject element) {
    Topic topic = new Topic();
    topic.setId(element.get("id").getAsInt());
    topic.setName(element.get("name").getAsString());
    topic.setTitle(element.get("title").getAsString());
    if (element.get("cover") != null && !element.get("cover").isJsonNull()) {
      topic.setCover(GSonUtils.jsonObjectToPicture(element.get("cover").getAsJsonObject()));
    }
    if (element.get("description") != null && !element.get("description").isJsonNull()) {
      topic.setDescription(element.get("description").getAsString());
    }
    // Always false after parsing, whatever the payload holds. Subscription state must be applied
    // by the caller.
    topic.setSubscribed(false);

    return topic;
  }

  public static List<Topic> buildTopicsFromJson(String jsonString) {
    Log.i("Topics", String.valueOf(jsonString));
    List<Topic> topics = null;

    // Besides empty input, the literal text null is rejected, because it would not give an array
    // to iterate. Both cases return null rather than an empty list.
    if (!StringUtils.isEmpty(jsonString) && !jsonString.equals("null")) {
      topics = new ArrayList<>();
      JsonArray array = new Gson().fromJson(jsonString, JsonArray.class);
      for (JsonElement item : array) {
        JsonObject topicJson = item.getAsJsonObject();
        topics.add(parseTopic(topicJson));
      }
    }

    return topics;
  }

  @Override
  public String toString() {
    return "Topic{" +
        "subscribed=" + subscribed +
        ", description='" + description + '\'' +
        ", cover=" + cover +
        ", title='" + title + '\'' +
        ", name='" + name + '\'' +
        ", id=" + id +
        '}';
  }
}
