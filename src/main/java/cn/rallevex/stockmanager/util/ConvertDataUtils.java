/*
 * Parses any object's text form as an int, with a fallback value.
 */
package cn.rallevex.stockmanager.util;

public class ConvertDataUtils {

    /**
     * 文本转整数，为空或不是整数时返回默认值
     */
    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Whitespace is trimmed, so " 12 " gives 12, while "1.5" or out-of-range text gives
            // defaultValue.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
