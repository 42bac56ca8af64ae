package com.jd.appbase.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 的对象与 JSON 互转。
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
