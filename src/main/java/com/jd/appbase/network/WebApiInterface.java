package com.jd.appbase.network;

/**
 * 网络请求接口：按 RequestEntity 发出请求，把返回解析成 clazz 交给回调。
 */
public interface WebApiInterface {

    <T> void netRequest(RequestEntity requestEntity, Class<T> clazz, HttpRequestCallBack<T> callBack);
}
