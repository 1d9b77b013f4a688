/*
 * Package-name constants that RecommendToFriends compares with the running app's package to pick
 * which share text to send.
 */
package com.norletra.library.common;

public class PackageNames {

    public static final String ESSAY = "com.norletra.reading.essay";
    public static final String FLEA_MARKET = "com.norletra.fleamarket";
    public static final String CODE_CAFE = "com.norletra.codecafe";
    public static final String MM_HEALTH = "com.norletra.mimihealth";
    public static final String I_HEALTH = "com.norletra.ihealth";

}
