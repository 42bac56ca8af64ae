/*
 * Static helpers. getStringValueOf reads a channel argument as a string. encodeList turns a string
 * list into Base64 text of its Java serialization, for storing as a string preference, and
 * decodeList turns that text back into a list.
 */
package com.belneza.jdf_container_plugin.assistant;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通道参数与存储的公共方法
 */
public class JDFCommonUtils {

    /**
     * 取参数的字符串值，参数不存在或为null时返回空串
     */
    public static String getStringValueOf(Map<String, Object> param, String key) {
        // A missing key and a null value both give an empty string, so callers cannot tell them
        // apart. Values that are not strings go through String.valueOf; for example, the integer 3
        // becomes "3".
        if (param == null || param.get(key) == null) {
            return "";
        }
        return String.valueOf(param.get(key));
    }

    /**
     * 列表序列化后Base64编码，存入SharedPreferences
     */
    public static String encodeList(List<String> list) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream stream = new ObjectOutputStream(byteStream);
        // The list is copied into an ArrayList, so a serializable type is written whatever List
        // implementation the caller passed.
        stream.writeObject(new ArrayList<>(list));
        stream.flush();
        // NO_WRAP keeps the encoded text on one line, and decoding with DEFAULT accepts it.
        return Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP);
    }

    public static List<String> decodeList(String encoded) throws IOException {
        ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
        try {
            return (List<String>) stream.readObject();
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as IOException, so callers handle a single exception
            // type.
            throw new IOException(e);
        } finally {
            stream.close();
        }
    }
}
