/*
 * Maps the device's current connection to the network type reported with each event. The checks
 * run in order: no connection, then Wi-Fi, then the mobile generation. The mobile generation is
 * queried afresh for each of 2G, 3G and 4G, and any other result gives UNKNOWN.
 */
package com.norletra.analytics.sdk;

import android.content.Context;

import com.norletra.analytics.client.model.packages.ClientCommonPackage;
import com.norletra.commons.network.NetworkUtils;

/**
 * 客户端状态工具类
 *
 */
public class ClientStatus {
	public static ClientCommonPackage.NetworkPackage.Type networkType(Context context) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			return ClientCommonPackage.NetworkPackage.Type.NOT_CONNECTED;
		} else if (NetworkUtils.isWifiConnected(context)) {
			return ClientCommonPackage.NetworkPackage.Type.WIFI;
		} else if (NetworkUtils.getMobileNetworkType(context) == NetworkUtils.MOBILE_NETWORK_TYPE.MOBILE_2G) {
			return ClientCommonPackage.NetworkPackage.Type.MOBILE_2G;
		} else if (NetworkUtils.getMobileNetworkType(context) == NetworkUtils.MOBILE_NETWORK_TYPE.MOBILE_3G) {
			return ClientCommonPackage.NetworkPackage.Type.MOBILE_3G;
		} else if (NetworkUtils.getMobileNetworkType(context) == NetworkUtils.MOBILE_NETWORK_TYPE.MOBILE_4G) {
			return ClientCommonPackage.NetworkPackage.Type.MOBILE_4G;
		} else {
			return ClientCommonPackage.NetworkPackage.Type.UNKNOWN;
		}
	}
}
