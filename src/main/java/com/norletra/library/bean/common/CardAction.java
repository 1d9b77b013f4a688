/*
 * Names the four actions a card can carry, with no attached data.
 */
package com.norletra.library.bean.common;

public enum CardAction {
    REMOVE_CARD, OPEN_ACTIVITY, RECOMMEND_TO_FRIENDS, PICK_APP
}
