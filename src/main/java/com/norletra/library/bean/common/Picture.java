/*
 * Holds three optional strings, s, m and l, and reads them from Gson JSON objects or arrays.
 * getLarges collects the l values of a list. readIn skips absent or JSON-null keys and returns
 * null when all three are missing.
 */
package com.norletra.library.bean.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Picture implements Serializable {

    private String s;
    private String l;
    private String m;

    public Picture() {

    }

    /**
     * The two-argument form leaves m null.
     */
    public Picture(String s, String l) {
        this.s = s;
        this.l = l;
    }

    public Picture(String s, String m, String l) {
        this.s = s;
        this.m = m;
        this.l = l;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    /**
     * Null l values are kept, so the result matches the input in size and order; a null list
     * throws.
     */
    public static List<String> getLarges(List<Picture> pictures)
    {
        List<String> larges = new ArrayList<String>();

        for( Picture p : pictures )
        {
            larges.add(p.getL());
        }

        return larges;
    }

    public static Picture readIn(JsonObject jPicture) {
        if( jPicture==null || jPicture.isJsonNull() )
        {
            return null;
        }

        Picture picture = new Picture();
        // A key is read only if it is present and not JSON null; getAsString throws on a nested
        // JSON object, while numbers and booleans come back as their text.
        if( jPicture.get("s")!= null && !jPicture.get("s").isJsonNull() )
        {
            picture.setS(jPicture.get("s").getAsString());
        }
        if( jPicture.get("m")!= null && !jPicture.get("m").isJsonNull() )
        {
            picture.setM(jPicture.get("m").getAsString());
        }
        if( jPicture.get("l")!= null && !jPicture.get("l").isJsonNull() )
        {
            picture.setL(jPicture.get("l").getAsString());
        }
        // An object with none of the three keys is treated as no picture.
        if( picture.getL() == null && picture.getS() == null && picture.getM() == null )
        {
            return null;
        }

        return picture;
    }

    public static List<Picture> readIn(JsonArray jPictures) {
        if( jPictures==null || jPictures.isJsonNull() )
        {
            return null;
        }
        List<Picture> pictures = new ArrayList<Picture>();
        for( JsonElement jPicture : jPictures )
        {
            // getAsJsonObject throws on a non-object element, and an object with no usable keys
            // adds a null entry, so the list can hold nulls.
            Picture picture = readIn(jPicture.getAsJsonObject());
            pictures.add(picture);
        }
        return pictures;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "l='" + l + '\'' +
                ", s='" + s + '\'' +
                ", m='" + m + '\'' +
                '}';
    }
}
