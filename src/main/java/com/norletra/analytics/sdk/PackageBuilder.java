/*
 * Builds the protobuf messages the SDK stores and sends. buildClientEvent wraps one event with an
 * increment id, the protocol version and a common package of device identity, app, time, network
 * and optional user data. buildBatchClientEvent parses stored event bytes back and groups them for
 * upload. setConfig must run before any client or user package is built;
 * BoatingAnalyticsAgent.initialize calls it.
 */
package com.norletra.analytics.sdk;

import android.content.Context;
import android.util.Log;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.BoatingPackage;
import com.norletra.analytics.client.model.packages.ClientCommonPackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.common.User;
import com.norletra.analytics.sdk.storage.LocalKeeper;
import com.norletra.commons.text.StringUtils;
import com.norletra.commons.utils.IdentifyDeviceUtils;
import com.norletra.commons.utils.SystemUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 数据集包构造类。
 * <p/>
 * <p/>
 * 注：使用此类构建数据包之前须先调用setConfig
 *
 */
public class PackageBuilder {
	private static final String TAG = "BoatingPackageBuilder";

	/**
	 * Written into every client event.
	 */
	private static final int PROTO_VERSION = 1;
	private static BoatingAnalyticsConfig config;

	public static void setConfig(BoatingAnalyticsConfig config) {
		PackageBuilder.config = config;
	}

	private static ClientCommonPackage.NetworkPackage buildNetworkPackage(Context context) {
		ClientCommonPackage.NetworkPackage.Builder networkBuilder = ClientCommonPackage.NetworkPackage.newBuilder();
		networkBuilder.setType(ClientStatus.networkType(context));

		return networkBuilder.build();
	}

	/**
	 * Uses the local device clock at build time, so each event carries when it was built, not when
	 * it was sent.
	 */
	private static ClientCommonPackage.TimePackage buildTimePackage() {
		ClientCommonPackage.TimePackage.Builder builder = ClientCommonPackage.TimePackage.newBuilder();
		builder.setLocalTimestamp(System.currentTimeMillis());
		return builder.build();
	}

	private static ClientCommonPackage.ClientPackage buildClientPackage(Context context) {
		ClientCommonPackage.ClientPackage.Builder clientBuilder = ClientCommonPackage.ClientPackage.newBuilder();
		clientBuilder.setProduct(config.getProduct());
		clientBuilder.setPlatform(config.getPlatform());
		clientBuilder.setChannel(config.getChannel());
		clientBuilder.setVersionName(SystemUtils.getVersionName(context));
		clientBuilder.setVersionCode(String.valueOf(SystemUtils.getVersionCode(context)));
		return clientBuilder.build();
	}

	/**
	 * With no user, or a user with an empty uid, the user package is left out of the common
	 * package.
	 */
	private static ClientCommonPackage.UserPackage buildUserPackage() {
		User user = config.getUser();
		if (user == null || StringUtils.isEmpty(user.getUid())) {
			return null;
		}
		ClientCommonPackage.UserPackage.Builder userBuilder = ClientCommonPackage.UserPackage.newBuilder();
		userBuilder.setUid(user.getUid());
		userBuilder.setNickname(user.getNickname());
		return userBuilder.build();
	}

	private static ClientCommonPackage.CommonPackage buildCommonPackage(Context context) {
		// An empty device id throws, so no client event is built without an identity. The
		// exception reaches the caller of buildClientEvent.
		String udid = IdentifyDeviceUtils.uniqueDeviceId(context);
		Log.w(TAG, "Get unique device id: " + udid);
		if (StringUtils.isEmpty(udid)) {
			Log.w(TAG, "Get unique device id failed.");
			throw new RuntimeException("Get unique device id failed.");
		}
		ClientCommonPackage.CommonPackage.Builder builder = ClientCommonPackage.CommonPackage.newBuilder();
		builder.setIdentity(udid);
		builder.setClientPackage(buildClientPackage(context));
		builder.setTimePackage(buildTimePackage());
		builder.setNetworkPackage(buildNetworkPackage(context));
		ClientCommonPackage.UserPackage userPackage = buildUserPackage();
		if (userPackage != null) {
			builder.setUserPackage(userPackage);
		}
		return builder.build();
	}

	/**
	 * 根据JavaMap对象构建Pair列表。
	 *
	 * @param parameters 参数列表
	 * @return 利于序列化的参数列表
	 */
	public static List<BasePackage.Pair> buildPairs(Map<String, String> parameters) {
		// Returns null rather than an empty list for a null or empty map. Otherwise each entry
		// becomes one key-value pair, in the map's iteration order.
		if (parameters == null || parameters.size() == 0) {
			return null;
		} else {
			List<BasePackage.Pair> pairList = new ArrayList<BasePackage.Pair>();

			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				BasePackage.Pair pair = BasePackage.Pair.newBuilder().
						setKey(entry.getKey()).
						setValue(entry.getValue()).
						build();

				pairList.add(pair);
			}

			return pairList;
		}
	}

	/**
	 * 将EventPackage包成ClientEvent。
	 *
	 * @param context 上下文
	 * @param event   事件集
	 * @return ClientEvent
	 */
	public static BoatingPackage.ClientEvent buildClientEvent(Context context, ClientEventPackage.EventPackage event) {
		BoatingPackage.ClientEvent.Builder clientEventBuilder = BoatingPackage.ClientEvent.newBuilder();
		clientEventBuilder.setEventPackage(event);
		// Takes the client increment id from LocalKeeper for this context.
		clientEventBuilder.setClientIncrementId(LocalKeeper.buildIncrementId(context));
		clientEventBuilder.setProtoVersion(PROTO_VERSION);
		clientEventBuilder.setCommonPackage(buildCommonPackage(context));
		return clientEventBuilder.build();
	}

	/**
	 * 构建日志批量请求事件。
	 *
	 * @param logs 日志列表
	 * @return 日志批量请求事件
	 * @throws InvalidProtocolBufferException
	 */
	public static BoatingPackage.BatchClientEvent buildBatchClientEvent(List<byte[]> logs) throws InvalidProtocolBufferException {
		List<BoatingPackage.ClientEvent> events = new ArrayList<BoatingPackage.ClientEvent>();

		for (byte[] buffer : logs) {
			// A buffer that is not a valid ClientEvent throws InvalidProtocolBufferException and
			// aborts the whole batch. In LogSender.send that is caught as an IOException, and the
			// logs stay stored.
			BoatingPackage.ClientEvent event = BoatingPackage.ClientEvent.parseFrom(buffer);
			events.add(event);
		}

		Log.i(TAG, "Build batch client event count: " + events.size());

		BoatingPackage.BatchClientEvent.Builder batchEventClient =
				BoatingPackage.BatchClientEvent.newBuilder().addAllEvent(events);

		return batchEventClient.build();
	}
}
