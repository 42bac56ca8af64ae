/*
 * Callback contract for one network request, from its start to a result or a failure.
 */
package com.jd.appbase.network;

/**
 * 网络请求回调：请求发出前 onStart，拿到解析后的结果 onSuccess，网络或解析失败 onFailure。
 */
public interface HttpRequestCallBack<T> {

    void onStart();

    void onSuccess(T t);

    void onFailure(Throwable t, int status, String msg);
}
