package com.jd.appbase.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验。
 */
public class CheckFormatUtils {

    /**
     * 昵称：2-20 位中文、字母、数字或下划线
     */
    public static boolean checkNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return false;
        }
        return Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$", nickName);
    }

    /**
     * 是否含有中文
     */
    public static boolean isContainsChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // find succeeds on a single matching character anywhere in the string.
        return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }
}
