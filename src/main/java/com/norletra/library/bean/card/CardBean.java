/*
 * Turns posts into feed cards. cardType maps a post Category to a CardType, and posts whose
 * category has no mapping are dropped. covert(topic, posts) builds one topic's group and marks its
 * first and last cards as section boundaries. convert concatenates those groups across several
 * TopicPostsBeans, and covert(posts) builds plain cards with no topic or section marks.
 * OneActionCardBean and TwoActionCardBean extend this class.
 */
package com.norletra.library.bean.card;

import android.util.Log;

import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.Category;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.TopicPostsBean;
import com.norletra.library.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardBean implements Serializable {

  private CardType cardType;
  private PostBean post;
  private Topic topic;
  /**
   * sectionStart and sectionEnd mark the first and last card of a topic group, and a lone card has
   * both set.
   */
  private boolean sectionStart;
  private boolean sectionEnd;

  public CardBean(CardType cardType, PostBean post, Topic topic,
      boolean sectionStart, boolean sectionEnd) {
    this.cardType = cardType;
    this.post = post;
    this.topic = topic;
    this.sectionStart = sectionStart;
    this.sectionEnd = sectionEnd;
  }

  public CardType getCardType() {
    return cardType;
  }

  public PostBean getPost() {
    return post;
  }

  public void setPost(PostBean post) {
    this.post = post;
  }

  public Topic getTopic() {
    return topic;
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }

  public boolean isSectionStart() {
    return sectionStart;
  }

  public boolean isSectionEnd() {
    return sectionEnd;
  }

  /**
   * HEALTH, HEALTH_EXP and ESSAY map to POST, and WEIBO maps to WEIBO_FEED. Any other category,
   * null included, logs a warning and returns null, which the converters treat as a signal to skip
   * the post.
   */
  public static CardType cardType(Category category) {
    CardType cardType = null;
    if (category == Category.HEALTH || category == Category.HEALTH_EXP
        || category == Category.ESSAY) {
      cardType = CardType.POST;
    } else if (category == Category.WEIBO) {
      cardType = CardType.WEIBO_FEED;
    } else {
      Log.w("CardBean", "unknow category: " + category);
    }
    return cardType;
  }

  /**
   * Positions are taken from the posts list. For three posts the first card gets (topic,
   * start=true), the middle one gets (null, false, false) and the last gets (topic, end=true). A
   * single post gets both flags. Returns null for empty input.
   */
  public static List<CardBean> covert(Topic topic, List<PostBean> posts) {
    if (CollectionUtils.isEmpty(posts)) {
      return null;
    } else {
      List<CardBean> cardBeans = new ArrayList<>();
      for (int i = 0; i < posts.size(); ++i) {
        PostBean post = posts.get(i);
        CardType cardType = cardType(post.getCategory());
        if (cardType == null) {
          Log.i("Debug", "CardType Is Null");
          continue;
        }
        CardBean cardBean;
        if (i == 0 && i == posts.size() - 1) {
          cardBean = new CardBean(cardType, post, topic, true, true);
        } else if (i == 0) {
          cardBean = new CardBean(cardType, post, topic, true, false);
        } else if (i == posts.size() - 1) {
          cardBean = new CardBean(cardType, post, topic, false, true);
        } else {
          cardBean = new CardBean(cardType, post, null, false, false);
        }
        cardBeans.add(cardBean);
      }
      return cardBeans;
    }
  }

  /**
   * topicPostsBeans must not be null. Cards keep topic order, then post order within each topic.
   * The result is never null but may be empty.
   */
  public static List<CardBean> convert(List<TopicPostsBean> topicPostsBeans) {

    List<CardBean> cardBeans = new ArrayList<>();

    for (TopicPostsBean topicPostsBean : topicPostsBeans) {
      List<CardBean> topicCards = covert(topicPostsBean.getTopic(), topicPostsBean.getPosts());
      // a topic without posts yields no cards
      if (topicCards != null) {
        cardBeans.addAll(topicCards);
      }
    }

    return cardBeans;
  }

  /**
   * Flat list with no topic and no section marks. Returns null for empty input, but returns an
   * empty list if posts exist and none of their categories map.
   */
  public static List<CardBean> covert(List<PostBean> posts) {
    if (!CollectionUtils.isEmpty(posts)) {
      List<CardBean> cardBeans = new ArrayList<>();
      for (int i = 0; i < posts.size(); ++i) {
        PostBean post = posts.get(i);
        CardType cardType = cardType(post.getCategory());
        if (cardType == null) {
          continue;
        }
        CardBean cardBean = new CardBean(cardType, post, null, false, false);
        cardBeans.add(cardBean);
      }
      return cardBeans;
    }
    return null;
  }

  @Override
  public String toString() {
    return "CardBean{" +
        "cardType=" + cardType +
        ", post=" + post +
        ", topic=" + topic +
        ", sectionStart=" + sectionStart +
        ", sectionEnd=" + sectionEnd +
        '}';
  }
}
