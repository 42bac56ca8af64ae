/*
 * Converts objects to JSON and back through one shared Gson instance that writes every byte[] as a
 * single-line Base64 string and reads it back from Base64, instead of Gson's default array of
 * numbers.
 */
package com.jd.appbase.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 的对象与 JSON 互转。byte[]（如上传文件的 bytes）写成 Base64 字符串，上传时按 Base64 解出。
 */
public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
                @Override
                public void write(JsonWriter out, byte[] value) throws IOException {
                    // JSON null maps to Java null in both directions, so null byte arrays
                    // round-trip.
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(Base64.encodeToString(value, Base64.NO_WRAP));
                    }
                }

                @Override
                public byte[] read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // A JSON array in this position makes nextString throw, so byte[] data written
                    // as a numeric array does not parse with this adapter.
                    return Base64.decode(in.nextString(), Base64.DEFAULT);
                }
            })
            .create();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    /**
     * type must carry the element type, e.g. from a Gson TypeToken of List<Foo>; with a raw List
     * type the elements come back as Gson's default maps.
     */
    public static <T> List<T> jsonToList(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
