/*
 * Maps social platforms to lowercase string keys, with parse going from key back to constant.
 */
package com.norletra.commons.model.common;

public enum SocialPlatform {
    SINA("sina"), QQ("qq"), WEOXIN("weixin"), DOUBAN("douban"), RENREN("renren"), GOOGLE("google"), FACEBOOK("facebook"), TWITTER("twitter");

    private final String platform;

    private SocialPlatform(String platform)
    {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Scans values() in order. An unknown or null key returns null rather than throwing, and
     * matching is case-sensitive, so "Sina" gives null.
     */
    public static SocialPlatform parse(String platform) {
        SocialPlatform[] platforms = SocialPlatform.values();
        for( SocialPlatform socialPlatform : platforms )
        {
            if( socialPlatform.platform.equals(platform) )
            {
                return socialPlatform;
            }
        }
        return null;
    }
}
