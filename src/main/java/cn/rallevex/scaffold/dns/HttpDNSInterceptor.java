/*
 * OkHttp interceptor that passes every request on unchanged. For a request whose host equals the
 * cached gateway host, it first has HttpDnsHelper refresh that cache if the cache is stale.
 */
package cn.rallevex.scaffold.dns;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关请求的 DNS 拦截：请求发出前确认网关域名的解析仍在有效期内
 */
public class HttpDNSInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.url().host().equals(HttpDnsHelper.mHiboHost)) {
            HttpDnsHelper.initTTLTime();
        }
        return chain.proceed(request);
    }
}
