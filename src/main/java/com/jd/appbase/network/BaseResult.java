package com.jd.appbase.network;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 网络返回结果基类：code 为 0 表示成功，msg 为提示信息，detail 为补充说明。
 * 子类声明自己的 result 字段，parserT 用 Gson 按子类的类型解析返回的 JSON。
 */
public class BaseResult<T> {

    public int code;

    public String msg;

    public String detail;

    @SuppressWarnings("unchecked")
    public T parserT(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses into the runtime class, so a subclass's result field gets its declared type. Null
        // or empty json returns null.
        return (T) new Gson().fromJson(json, getClass());
    }

    @Override
    public String toString() {
        return "code=" + code + " msg=" + msg;
    }
}
