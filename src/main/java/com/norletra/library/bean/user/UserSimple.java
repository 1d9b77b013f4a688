/*
 * Serializable profile holding uid, name, nick and avatar, plus a parser that turns a JSON array
 * string into a list of these objects. buildUsers reads the array with Gson and hands each element
 * to parseUserSimple, which reads the four keys from that element.
 */
package com.norletra.library.bean.user;

import android.util.Log;

import com.norletra.library.utils.GSonUtils;
import com.norletra.library.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSimple implements Serializable {

    private long uid;
    private String name;
    private String nick;
    private String avatar;

    public UserSimple() {
    }

    public UserSimple(long uid, String name, String nick, String avatar) {
        this.uid = uid;
        this.name = name;
        this.nick = nick;
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * uid and nick are read directly, so an element without either key makes this throw. name and
     * avatar are read through GSonUtils.jsonObjectAsString instead.
     */
    private static UserSimple parseUserSimple(JsonObject jo) {
        UserSimple user = new UserSimple();
        user.setUid(jo.get("uid").getAsLong());
        user.setName(GSonUtils.jsonObjectAsString(jo, "name"));
        user.setNick(jo.get("nick").getAsString());
        user.setAvatar(GSonUtils.jsonObjectAsString(jo, "avatar"));
        return user;
    }

    public static List<UserSimple> buildUsers(String usersString){
        // Returns null rather than an empty list when StringUtils.isEmpty accepts the input or the
        // input is the literal text "null". An input of "[]" gets past this check and yields an
        // empty list.
        if(StringUtils.isEmpty(usersString)||usersString.equals("null")){
            return null;
        }

        Log.i("Users", usersString);

        Gson gson = new Gson();
        JsonArray ja = gson.fromJson(usersString, JsonArray.class);

        List<UserSimple> userSimpleList = new ArrayList<UserSimple>();
        // Each element must be a JSON object, because getAsJsonObject throws otherwise. The list
        // keeps the array's order.
        for(JsonElement el:ja){
            JsonObject jo = el.getAsJsonObject();
            UserSimple userSimple = UserSimple.parseUserSimple(jo);
            userSimpleList.add(userSimple);
        }
        return userSimpleList;
    }

    @Override
    public String toString() {
        return "UserSimple{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
