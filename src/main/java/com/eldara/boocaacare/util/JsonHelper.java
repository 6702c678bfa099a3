/*
 * One shared Gson instance converts JSON text into an instance of the given class.
 */
package com.eldara.boocaacare.util;

import com.google.gson.Gson;

/**
 * JSON to object with Gson.
 */
public class JsonHelper {

    private static final Gson gson = new Gson();

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
