/*
 * Builds a new map holding only the listed keys whose values in the source map are non-null.
 */
package cn.rallevex.scaffold.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从解密接口返回的明文中取出需要的字段（只保留有值的字段）
 */
public class HandDecryptJsonUtils {

    public static Map<String, Object> decryptMapFromJson(List<String> keyList, Map<String, Object> source) {
        Map<String, Object> result = new HashMap<>();
        // A null key list or null source gives an empty map instead of throwing.
        if (keyList == null || source == null) {
            return result;
        }
        for (String key : keyList) {
            Object value = source.get(key);
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }
}
