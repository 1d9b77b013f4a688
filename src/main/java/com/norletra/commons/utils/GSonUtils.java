/*
 * Reads typed fields from Gson JSON objects, treating a missing key and JSON null alike, and
 * parses JSON strings into lists or maps using a new Gson instance on each call.
 */
package com.norletra.commons.utils;

import com.norletra.commons.text.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSonUtils {

    /**
     * A number or boolean value comes back as its text, while an object value throws.
     */
    public static String asString(JsonObject jsonObject, String property) {
        JsonElement elem = jsonObject.get(property);
        return elem == null || elem.isJsonNull()? null : elem.getAsString();
    }

    /**
     * Only a missing key or JSON null yields defaultValue; a non-numeric value throws.
     */
    public static long asLong(JsonObject jsonObject, String property, long defaultValue) {
        JsonElement elem = jsonObject.get(property);
        return elem == null || elem.isJsonNull()? defaultValue : elem.getAsLong();
    }

    /**
     * A string value is parsed, so any text other than "true" (case ignored) yields false.
     */
    public static boolean asBoolean(JsonObject jsonObject, String property, boolean defaultValue) {
        JsonElement elem = jsonObject.get(property);
        return elem == null || elem.isJsonNull()? defaultValue : elem.getAsBoolean();
    }

    /**
     * Returns null when the object, key or value is absent or JSON null; a value that is not an
     * array makes getAsJsonArray throw, and each element is converted with getAsString.
     */
    public static List<String> toList(JsonObject jsonObject, String property) {
        if(jsonObject == null || jsonObject.isJsonNull()
                || jsonObject.get(property) == null || jsonObject.get(property).isJsonNull()) {
            return null;
        }

        JsonArray jsonArray = jsonObject.getAsJsonArray(property);
        if (jsonArray == null || jsonArray.isJsonNull()) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        for (JsonElement je : jsonArray) {
            list.add(je.getAsString());
        }

        return list;
    }

    /**
     * The anonymous TypeToken subclass captures List<String>, which a plain class literal cannot
     * express.
     */
    public static List<String> toList(String jsonString) {
        if(StringUtils.isEmpty(jsonString))
            return null;

        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Gson maps JSON numbers to Double and nested objects to maps when the target type is Object.
     */
    public static Map<String, Object> toMap(String jsonString) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        return gson.fromJson(jsonString, type);
    }

}
