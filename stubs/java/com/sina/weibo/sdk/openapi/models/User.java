/*
 * Stand-in for the Weibo SDK's user model, which no registry serves: the fields the app reads.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public String id;
    public String name;
    public String gender;
    public String location;
    public String avatar_large;
    public String avatar_hd;

    /**
     * Null when the text is not a user object.
     */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.getString("id");
            user.name = object.optString("name");
            user.gender = object.optString("gender");
            user.location = object.optString("location");
            user.avatar_large = object.optString("avatar_large");
            user.avatar_hd = object.optString("avatar_hd");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
