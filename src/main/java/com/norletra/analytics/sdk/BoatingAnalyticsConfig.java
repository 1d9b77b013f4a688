/*
 * Holds the SDK settings. The app may set channel, user, send interval and minimum page-show time
 * before initialize. initialize then fills in the context, product, platform and any missing
 * channel from the application and its manifest metadata.
 */
package com.norletra.analytics.sdk;

import android.content.Context;

import com.norletra.analytics.client.model.packages.ClientCommonPackage;
import com.norletra.analytics.sdk.common.User;
import com.norletra.commons.text.StringUtils;
import com.norletra.commons.utils.SystemUtils;

public class BoatingAnalyticsConfig {
	private static final String BOATING_PRODUCT_KEY = "BOATING_PRODUCT";
	private static final String META_BOATING_CHANNEL_KEY = "BOATING_CHANNEL";

	private Context context;
	private String product;
	private ClientCommonPackage.ClientPackage.Platform platform;
	private String channel;
	/**
	 * Seconds between send checks in LogSender. The default is 15, and the setter accepts only 3
	 * to 600 inclusive.
	 */
	private int sendInterval = 15;
	private User user;
	/**
	 * The shortest page-show duration, in milliseconds, that EventValidation accepts. The setter
	 * does not check its range.
	 */
	private int validPageShowTimeInMs = 500;

	public ClientCommonPackage.ClientPackage.Platform getPlatform() {
		return platform;
	}

	public Context getContext() {
		return context;
	}

	public String getProduct() {
		return product;
	}

	public int getSendInterval() {
		return sendInterval;
	}

	public void setSendInterval(int sendInterval) {
		if (sendInterval < 3 || sendInterval > 600) {
			throw new RuntimeException("The send interval must be range in 3s~600s.");
		}

		this.sendInterval = sendInterval;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getValidPageShowTimeInMs() {
		return validPageShowTimeInMs;
	}

	public void setValidPageShowTimeInMs(int validPageShowTimeInMs) {
		this.validPageShowTimeInMs = validPageShowTimeInMs;
	}

	public void initialize(Context ctx) {
		this.context = ctx;

		// 获取产品，默认为应用包名
		String product = SystemUtils.getMetadataFromApplication(ctx, BOATING_PRODUCT_KEY);
		if (StringUtils.isNotEmpty(product)) {
			this.product = product;
		} else {
			this.product = ctx.getPackageName();
		}

		// 获取设备类型，手机或者平板
		if (SystemUtils.hasPhoneFunction(ctx)) {
			this.platform = ClientCommonPackage.ClientPackage.Platform.ANDROID_PHONE;
		} else {
			this.platform = ClientCommonPackage.ClientPackage.Platform.ANDROID_PAD;
		}

		// 未手动设置渠道时从manifest中获取
		if (this.channel == null) {
			this.channel = SystemUtils.getMetadataFromApplication(ctx, META_BOATING_CHANNEL_KEY);
		}
		// 没有设置从manifest中获取渠道名称默认为default
		if (StringUtils.isEmpty(this.channel)) {
			this.channel = "default";
		}
	}
}
