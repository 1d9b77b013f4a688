/*
 * Lists five card content kinds: WEIBO_FEED, POST and three values prefixed ACTION_.
 */
package com.norletra.library.bean.card;

import java.io.Serializable;

public enum CardContentType implements Serializable {
  WEIBO_FEED,

  POST,

  ACTION_START_PHYSIQUE_TEST,

  ACTION_USER_LOGIN,

  ACTION_RECOMMEND_TO_FRIEND
}
