/*
 * A CardBean carrying two actions, a main one and a secondary one, each made of a name, a
 * CardAction and a URI. Like OneActionCardBean, the super call sets topic to null and clears both
 * section flags, so it stands outside topic groups. Each of the six fields has its own setter, and
 * nothing keeps a name, action and URI consistent with each other.
 */
package com.norletra.library.bean.card;

import com.norletra.library.bean.common.CardAction;
import com.norletra.library.bean.post.PostBean;

public class TwoActionCardBean extends CardBean {

  /**
   * Main action triple: the label, the CardAction value and its URI.
   */
  private String mainActionName;
  private CardAction mainAction;
  private String mainActionUri;
  /**
   * Secondary action triple, laid out the same way as the main one.
   */
  private String secondaryActionName;
  private CardAction secondaryAction;
  private String secondaryActionUri;

  public TwoActionCardBean(CardType cardType, PostBean post,
      String mainActionName, CardAction mainAction, String mainActionUri,
      String secondaryActionName, CardAction secondaryAction, String secondaryActionUri) {
    // Topic and section flags are fixed here, and the class has no setters for the flags, so they
    // stay false for the card's lifetime.
    super(cardType, post, null, false,
        false);
    this.mainActionName = mainActionName;
    this.mainAction = mainAction;
    this.mainActionUri = mainActionUri;
    this.secondaryActionName = secondaryActionName;
    this.secondaryAction = secondaryAction;
    this.secondaryActionUri = secondaryActionUri;
  }

  public String getMainActionName() {
    return mainActionName;
  }

  public void setMainActionName(String mainActionName) {
    this.mainActionName = mainActionName;
  }

  public CardAction getMainAction() {
    return mainAction;
  }

  public void setMainAction(CardAction mainAction) {
    this.mainAction = mainAction;
  }

  public String getMainActionUri() {
    return mainActionUri;
  }

  public void setMainActionUri(String mainActionUri) {
    this.mainActionUri = mainActionUri;
  }

  public String getSecondaryActionName() {
    return secondaryActionName;
  }

  public void setSecondaryActionName(String secondaryActionName) {
    this.secondaryActionName = secondaryActionName;
  }

  public CardAction getSecondaryAction() {
    return secondaryAction;
  }

  public void setSecondaryAction(CardAction secondaryAction) {
    this.secondaryAction = secondaryAction;
  }

  public String getSecondaryActionUri() {
    return secondaryActionUri;
  }

  public void setSecondaryActionUri(String secondaryActionUri) {
    this.secondaryActionUri = secondaryActionUri;
  }

  /**
   * Lists only the six action fields. The inherited card type and post do not appear, unlike in
   * CardBean.toString.
   */
  @Override
  public String toString() {
    return "TwoActionCardBean{" +
        "mainActionName='" + mainActionName + '\'' +
        ", mainAction=" + mainAction +
        ", mainActionUri='" + mainActionUri + '\'' +
        ", secondaryActionName='" + secondaryActionName + '\'' +
        ", secondaryAction=" + secondaryAction +
        ", secondaryActionUri='" + secondaryActionUri + '\'' +
        '}';
  }
}
