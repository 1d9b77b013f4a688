/*
 * Stand-in for the GDT ad SDK's banner listener, which no registry serves.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int code);

    public abstract void onADReceiv();
}
