/*
 * Gives each post category an integer code for lookups by value, and sorts categories into feed
 * kinds that decide whether a source link applies.
 */
package com.norletra.library.bean.post;

public enum Category {
    HEALTH(0),
    TECH(2),
    ESSAY(5),
    KAOBO(100),
    HEALTH_ASKQ(3),
    HEALTH_EXP(4),
    JOKE(50),
    WEIBO(51);

    private final int value;

    Category(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over constants whose codes have gaps, so a code like 1 or 6 returns null.
     */
    public static Category parse(int value) {
        for (Category cat : Category.values()) {
            if (cat.value == value) return cat;
        }
        return null;
    }

    public boolean isShortFeed() {
        return this == JOKE || this == WEIBO || this == HEALTH_ASKQ;
    }

    public boolean isAskQFeed() {
        return this == HEALTH_ASKQ;
    }

    /**
     * Only HEALTH, TECH and ESSAY pass; HEALTH_ASKQ is already excluded by isShortFeed, so the
     * isAskQFeed check changes nothing.
     */
    public boolean withSourceUrl() {
        return !isShortFeed() && !isAskQFeed() && this != HEALTH_EXP && this != KAOBO;
    }
}
