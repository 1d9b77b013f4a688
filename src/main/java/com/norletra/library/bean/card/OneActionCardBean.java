/*
 * A CardBean carrying one action, made of a label, a CardAction and a URI. The super call fixes
 * topic to null and both section flags to false, so these cards never open or close a topic group.
 * The CardBean converters only create plain CardBeans, so instances come from direct construction.
 */
package com.norletra.library.bean.card;

import com.norletra.library.bean.common.CardAction;
import com.norletra.library.bean.post.PostBean;

public class OneActionCardBean extends CardBean {

  private String actionName;
  private CardAction action;
  private String actionUri;

  public OneActionCardBean(CardType cardType, PostBean post,
      String actionName, CardAction action, String actionUri) {
    super(cardType, post, null, false, false);
    this.actionName = actionName;
    this.action = action;
    this.actionUri = actionUri;
  }

  public String getActionName() {
    return actionName;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public CardAction getAction() {
    return action;
  }

  public void setAction(CardAction action) {
    this.action = action;
  }

  public String getActionUri() {
    return actionUri;
  }

  public void setActionUri(String actionUri) {
    this.actionUri = actionUri;
  }

  /**
   * Prints only the three action fields, leaving out the inherited card type and post.
   */
  @Override
  public String toString() {
    return "OneActionCardBean{" +
        "actionName='" + actionName + '\'' +
        ", action=" + action +
        ", actionUri='" + actionUri + '\'' +
        '}';
  }
}
