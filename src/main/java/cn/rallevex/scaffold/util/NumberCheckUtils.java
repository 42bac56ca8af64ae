/*
 * Checks whether a string is an 11-digit mainland mobile number.
 */
package cn.rallevex.scaffold.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 号码校验
 */
public class NumberCheckUtils {

    /**
     * 是否为手机号：1 开头、第二位 3-9 的 11 位数字（与登录页的校验一致）
     */
    public static boolean checkIsPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Both anchors require the whole string to match, so extra characters, or a second digit
        // of 0 to 2, give false.
        return Pattern.matches("^(1[3-9]\\d{9}$)", phone);
    }
}
