/*
 * Holds one lazily created Gson instance shared through getInstance and getParser, and converts
 * JSON array text into a typed list.
 */
package com.project.WhiteCoat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {

    private Gson gson;
    private static volatile GsonUtils gsonUtils;
    public GsonUtils(){
        gson = new Gson();
    }

    /**
     * The volatile field lets threads skip the lock once the instance is published, and the second
     * null check inside the lock stops two threads from both constructing it.
     */
    public static GsonUtils getInstance() {
        if (gsonUtils == null) {
            synchronized (GsonUtils.class) {
                if (gsonUtils == null) {
                    gsonUtils = new GsonUtils();
                }
            }
        }

        return gsonUtils;
    }

    public Gson getParser() {
        return gson;
    }

    /**
     * Parses a json array into a list; parsing stops at the first failure
     * and the elements parsed so far are returned.
     */
    public <T> ArrayList<T> gsonToList(String json, Class<T> tClass) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            // A fresh Gson is built per call instead of the shared one; text that is not a JSON
            // array lands in the catch and yields an empty list.
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (JsonElement field : array) {
                T model = gson.fromJson(field, tClass);
                list.add(model);
            }
        } catch (Exception e) {
        }

        return list;
    }
}
