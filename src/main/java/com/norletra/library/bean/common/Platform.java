/*
 * Pairs each platform constant with a lowercase string key, and parse turns such a key back into
 * its constant.
 */
package com.norletra.library.bean.common;

public enum Platform {
    BOAT("boat"), SINA("sina"), QQ("qq"), RENREN("renren"), DOUBAN("douban"),
    GOOGLE("google"), FACEBOOK("facebook"), TWITTER("twitter");

    private final String platform;

    Platform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Matching is exact and case-sensitive, so "Sina" or a null name finds nothing and returns
     * null.
     */
    public static Platform parse(String name) {
        for (Platform p : Platform.values()) {
            if (p.platform.equals(name)) return p;
        }
        return null;
    }
}
