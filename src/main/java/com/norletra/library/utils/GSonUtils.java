/*
 * Reads typed values out of Gson JSON trees and falls back to a default or null when a key is
 * missing or JSON null. It also turns objects with s, m and l keys into Picture instances, and
 * parses JSON text into lists or maps. The readers don't guard against a value of the wrong kind;
 * Gson throws in that case.
 */
package com.norletra.library.utils;

import android.text.TextUtils;

import com.norletra.library.bean.common.Picture;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class GSonUtils {

	/**
	 * 获取JSON对象的某一项的String值
	 * 
	 * @param jsonObject
	 *            JSON对象
	 * @param name
	 *            Key名称
	 * @return
	 */
	public static String jsonObjectAsString(JsonObject jsonObject, String name) {
		// jsonObject must be non-null. getAsString on an object or array value throws instead of
		// returning null.
		JsonElement jsonElement = jsonObject.get(name);
		if (jsonElement != null && !jsonElement.isJsonNull()) {
			return jsonElement.getAsString();
		}
		return null;
	}

	/**
	 * 获取JSON对象的某一项的long值
	 * 
	 * @param jsonObject
	 *            JSON对象
	 * @param name
	 *            Key名称
	 * @return
	 */
	public static long jsonObjectAsLong(JsonObject jsonObject, String name, long defaultVal) {
		JsonElement jsonElement = jsonObject.get(name);
		if (jsonElement != null && !jsonElement.isJsonNull()) {
			// A non-numeric string value makes getAsLong throw NumberFormatException, and the
			// default is not used.
			return jsonElement.getAsLong();
		}
		return defaultVal;
	}

	/**
	 * 获取JSON对象的某一项的boolean值
	 * 
	 * @param jsonObject
	 *            JSON对象
	 * @param name
	 *            Key名称
	 * @return
	 */
	public static boolean jsonObjectAsBoolean(JsonObject jsonObject, String name, boolean defaultVal) {
		JsonElement jsonElement = jsonObject.get(name);
		if (jsonElement != null && !jsonElement.isJsonNull()) {
			return jsonElement.getAsBoolean();
		}
		return defaultVal;
	}

	/**
	 * JSON Array对象到List的转换，要求这个转换器的Element肯定是jsonPrimitive
	 * 
	 * @param jsonObject
	 * @param name
	 * @return
	 */
	public static List<String> jsonArrayToList(JsonObject jsonObject, String name) {
		if (jsonObject == null || jsonObject.isJsonNull() || jsonObject.get(name) == null || jsonObject.get(name).isJsonNull()) {
			return null;
		}
		// getAsJsonArray casts, so a present value that is not an array throws ClassCastException.
		JsonArray jsonArray = jsonObject.getAsJsonArray(name);
		if (jsonArray == null || jsonArray.isJsonNull()) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (JsonElement jsonElement : jsonArray) {
			// Elements must be primitives. A number such as 3 comes back as "3", and a nested
			// object or array throws.
			result.add(jsonElement.getAsString());
		}
		return result;
	}

	public static Picture jsonObjectToPicture(JsonObject jsonObject) {
		if (jsonObject == null || jsonObject.isJsonNull()) {
			return null;
		}
		Picture picture = new Picture();
		if (jsonObject.get("s") != null && !jsonObject.get("s").isJsonNull()) {
			picture.setS(jsonObject.get("s").getAsString());
		}
		if (jsonObject.get("m") != null && !jsonObject.get("m").isJsonNull()) {
			picture.setM(jsonObject.get("m").getAsString());
		}
		if (jsonObject.get("l") != null && !jsonObject.get("l").isJsonNull()) {
			picture.setL(jsonObject.get("l").getAsString());
		}
		// An object with none of s, m or l gives null rather than an empty Picture.
		if (picture.getL() == null && picture.getS() == null && picture.getM() == null) {
			return null;
		}
		return picture;
	}

	public static List<Picture> jsonArrayToPictures(JsonArray jsonArray) {
		if (jsonArray == null || jsonArray.isJsonNull()) {
			return null;
		}
		List<Picture> pictures = new ArrayList<Picture>();
		for (JsonElement jsonElement : jsonArray) {
			// Keeps one entry per array element. Objects with no sizes add null, and a non-object
			// element throws IllegalStateException.
			pictures.add(jsonObjectToPicture(jsonElement.getAsJsonObject()));
		}
		return pictures;
	}

	public static List<String> toList(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		Gson gson = new Gson();
		Type listType = new TypeToken<List<String>>() {
		}.getType();
		// Gson returns null for the text "null" and throws JsonSyntaxException for malformed
		// input.
		List<String> list = gson.fromJson(json, listType);

		return list;
	}

	public static Map<String, Object> toMap(String json) {
		Gson gson = new Gson();
		Type mapType = new TypeToken<Map<String, Object>>() {
		}.getType();
		// With Object values, Gson parses JSON numbers as Double, so {"n":1} maps "n" to 1.0.
		Map<String, Object> jsonMap = gson.fromJson(json, mapType);
		return jsonMap;
	}

}
