/*
 * Describes one row of a list: its ItemType, an icon resource id, a title, a hint and, for topic
 * rows, a Topic. Which constructor is called fixes itemDataType. The two constructors that take no
 * Topic set NAVIGATE, and the one that takes a Topic sets TOPIC. The setters can later change
 * either field on its own, so nothing keeps the type and the topic consistent.
 */
package com.norletra.library.bean;

public class ItemBean {

  private ItemType itemType;
  private ItemDataType itemDataType;
  private Topic topic;
  private int iconResId;
  private String title;
  private String hint;

  public ItemBean(ItemType itemType, int iconResId, String title, String hint) {
    this.itemType = itemType;
    this.itemDataType = ItemDataType.NAVIGATE;
    this.iconResId = iconResId;
    this.title = title;
    this.hint = hint;
  }

  public ItemBean(ItemType itemType, Topic topic, int iconResId, String title, String hint) {
    this.itemType = itemType;
    this.itemDataType = ItemDataType.TOPIC;
    this.topic = topic;
    this.iconResId = iconResId;
    this.title = title;
    this.hint = hint;
  }

  /**
   * Title-only row. iconResId keeps its default of 0 and hint and topic stay null, so any code
   * that shows this row receives those defaults.
   */
  public ItemBean(ItemType itemType, String title) {
    this.itemType = itemType;
    this.itemDataType = ItemDataType.NAVIGATE;
    this.title = title;
  }

  public int getIconResId() {
    return iconResId;
  }

  public void setIconResId(int iconResId) {
    this.iconResId = iconResId;
  }

  public ItemType getItemType() {
    return itemType;
  }

  public void setItemType(ItemType itemType) {
    this.itemType = itemType;
  }

  public ItemDataType getItemDataType() {
    return itemDataType;
  }

  public void setItemDataType(ItemDataType itemDataType) {
    this.itemDataType = itemDataType;
  }

  public Topic getTopic() {
    return topic;
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  @Override
  public String toString() {
    return "ItemBean{" +
        "itemType=" + itemType +
        ", itemDataType=" + itemDataType +
        ", topic=" + topic +
        ", iconResId=" + iconResId +
        ", title='" + title + '\'' +
        ", hint='" + hint + '\'' +
        '}';
  }
}
