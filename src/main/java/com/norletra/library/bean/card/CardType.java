package com.norletra.library.bean.card;

/**
 * Card kinds of the timeline. The value is the list view type, from 0 to count() - 1.
 */
public enum CardType {
    POST(0), WEIBO_FEED(1), ONE_ACTION_CARD(2), TWO_ACTION_CARD(3);

    private final int value;

    CardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static int count() {
        return values().length;
    }
}
