/*
 * Stand-in for the GDT ad SDK's banner size, which no registry serves.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
