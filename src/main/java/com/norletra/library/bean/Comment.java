/*
 * Models one user comment on an item as built from server JSON. buildCommentsFromJson parses a
 * JSON array string and hands each element to parseComment, which reads every field by key into a
 * new Comment with the setters below. The class is Serializable, and every field it holds,
 * including the nested UserSimple, travels with it.
 */
package com.norletra.library.bean;

import android.util.Log;

import com.norletra.library.bean.user.UserSimple;
import com.norletra.library.utils.GSonUtils;
import com.norletra.library.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {

  private long id;
  private long itemId;
  private UserSimple user;
  private long replyId;
  private String content;
  private long likes;
  private long dislikes;
  private Timestamp creation;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getItemId() {
    return itemId;
  }

  public void setItemId(long itemId) {
    this.itemId = itemId;
  }

  public UserSimple getUser() {
    return user;
  }

  public void setUser(UserSimple user) {
    this.user = user;
  }

  public long getReplyId() {
    return replyId;
  }

  public void setReplyId(long replyId) {
    this.replyId = replyId;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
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

  public Timestamp getCreation() {
    return creation;
  }

  public void setCreation(Timestamp creation) {
    this.creation = creation;
  }

  /**
   * Builds one Comment from a JSON object. Every key used here except avatar must be present and
   * non-null, because a missing key makes get return null and a JsonNull cannot be read as a
   * number or string, so the call throws. The creation value is treated as milliseconds since the
   * epoch, since that is what the Timestamp(long) constructor takes.
   */
  public static Comment parseComment(JsonObject element) {
    Comment comment = new Comment();

    // id
    comment.setId(element.get("id").getAsLong());

    // itemId
    comment.setItemId(element.get("itemId").getAsLong());

    // user
    JsonObject userObj = element.get("user").getAsJsonObject();
    // Only uid and nick are read directly. The avatar goes through GSonUtils.jsonObjectAsString
    // instead, and the second UserSimple argument is always passed as null.
    UserSimple userSimple =
        new UserSimple(userObj.get("uid").getAsLong(), null, userObj.get("nick").getAsString(),
            GSonUtils.jsonObjectAsString(userObj, "avatar"));
    comment.setUser(userSimple);

    // replyId
    comment.setReplyId(element.get("replyId").getAsLong());

    // content
    comment.setContent(element.get("content").getAsString());

    // likes
    comment.setLikes(element.get("likes").getAsLong());

    // dislikes
    comment.setDislikes(element.get("dislikes").getAsLong());

    // creation
    comment.setCreation(new Timestamp(element.get("creation").getAsLong()));

    return comment;
  }

  /**
   * Returns null, not an empty list, when StringUtils.isEmpty reports the payload empty. A payload
   * of [] gives an empty list. Each array element must be a JSON object, or getAsJsonObject
   * throws. Unlike Topic.buildTopicsFromJson, the literal text null is not filtered here.
   */
  public static List<Comment> buildCommentsFromJson(String jsonString) {
    // String.valueOf lets a null payload be logged as the text null.
    Log.i("Comments", String.valueOf(jsonString));
    List<Comment> comments = null;
    if (!StringUtils.isEmpty(jsonString)) {
      comments = new ArrayList<>();
      JsonArray commentsJson = new Gson().fromJson(jsonString, JsonArray.class);
      for (JsonElement item : commentsJson) {
        JsonObject commentJson = item.getAsJsonObject();
        comments.add(parseComment(commentJson));
      }

    }

    return comments;
  }

  @Override
  public String toString() {
    return "Comment{" +
        "id=" + id +
        ", itemId=" + itemId +
        ", user=" + user +
        ", replyId=" + replyId +
        ", content='" + content + '\'' +
        ", likes=" + likes +
        ", dislikes=" + dislikes +
        ", creation=" + creation +
        '}';
  }
}
