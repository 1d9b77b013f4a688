package com.norletra.library.bean;

/**
 * Row kinds of the menu lists. The value is the list view type, from 0 to count() - 1.
 */
public enum ItemType {
    ICON_TITLE_HINT(0), SEPARATOR_WITH_TEXT(1);

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static int count() {
        return values().length;
    }
}
