/*
 * OkHttp interceptor that attaches the stored cookie string to each outgoing request. When a
 * response carries Set-Cookie headers, it replaces the stored string with their name=value pairs
 * joined by semicolons. Only the cookies from the latest response that set any are kept, so
 * earlier cookies not repeated there are overwritten.
 */
package cn.rallevex.scaffold.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.jd.appbase.network.CookieUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录 cookie：请求带上保存的 cookie，响应里有 Set-Cookie 时保存新的 cookie（如登录成功后的会话）
 */
public class CookiesInterceptor implements Interceptor {

    private final Context context;

    public CookiesInterceptor(Context context) {
        // Holding the application context keeps a long-lived client from retaining an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookies = CookieUtils.getCookies(context);
        if (!TextUtils.isEmpty(cookies)) {
            // header() replaces any Cookie header the request already had rather than adding a
            // second one.
            request = request.newBuilder().header("Cookie", cookies).build();
        }
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String setCookie : setCookies) {
                // 只保留 name=value，去掉 path、expires 等属性
                String pair = setCookie.split(";")[0].trim();
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(pair);
            }
            // Example: two headers, "a=1; Path=/" and "b=2", are saved as "a=1;b=2".
            CookieUtils.saveCookies(context, sb.toString());
        }
        return response;
    }
}
