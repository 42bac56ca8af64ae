package cn.rallevex.scaffold.webapi;

import cn.rallevex.scaffold.retrofit.RetrofitWebApiImpl;

import com.jd.appbase.network.WebApiInterface;

/**
 * 网络请求入口：所有请求经 RetrofitWebApiImpl 发出
 */
public class WebApiFactory {

    public static WebApiInterface getWebApiImpl() {
        return RetrofitWebApiImpl.getIns();
    }
}
