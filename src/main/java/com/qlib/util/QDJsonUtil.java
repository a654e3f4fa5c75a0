package com.qlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class QDJsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return the object, or null when the text is not JSON of that class
     */
    public static <T> T Json2Object(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
