/*
 * The single place where callers get the network implementation. It returns
 * RetrofitWebApiImpl.getIns(), so changing the implementation here changes every request.
 */
package cn.rallevex.scaffold.webapi;

import cn.rallevex.scaffold.retrofit.RetrofitWebApiImpl;

import com.jd.appbase.network.WebApiInterface;

/**
 * 网络请求实现的入口
 */
public class WebApiFactory {

    public static WebApiInterface getWebApiImpl() {
        return RetrofitWebApiImpl.getIns();
    }
}
