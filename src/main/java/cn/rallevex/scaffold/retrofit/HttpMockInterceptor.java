/*
 * Reroutes selected form POST requests to a mock server when mocking is switched on. A global int
 * switch read through SpUtils gates everything. The functionId field from the form body is looked
 * up in a JSON list of HttpMockSettingInfo stored under KEY_HTTP_MOCK_FUNCTION_ID. Only an entry
 * whose switchState is 1 causes a rewrite, and only for URLs containing HB_BASE_URL; every other
 * request goes on to the chain unchanged.
 */
package cn.rallevex.scaffold.retrofit;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.IConstant;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.utils.GsonUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpMockInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //读取内存中的开关状态
        int result = SpUtils.readIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 0);
        //如果全局开关状态为关闭则不对请求进行mock拦截
        if (result == 0) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        //目前暂只考虑POST请求的mock
        // Only a form POST carries a functionId; a multipart or JSON POST passes through unchanged.
        if (!"POST".equals(request.method()) || !(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody formBody = (FormBody) (request.body());
        // Stays null when the form has no functionId field; if the name repeats, the first
        // occurrence wins.
        String functionId = null;
        for (int i = 0; i < formBody.size(); i++) {
            if (formBody.name(i).equals("functionId")) {
                functionId = formBody.value(i);
                break;
            }
        }
        //读取内存中functionId开关状态
        String functionIdList = SpUtils.readStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, null);
        List<HttpMockSettingInfo> httpMockSettingInfoList = GsonUtil.jsonToList(new TypeToken<List<HttpMockSettingInfo>>() {
        }.getType(), functionIdList);
        int switchState = 0;//默认为0、for循环中如果匹配到了则为匹配到的开关状态
        if (httpMockSettingInfoList != null && httpMockSettingInfoList.size() != 0) {
            for (int i = 0; i < httpMockSettingInfoList.size(); i++) {
                HttpMockSettingInfo httpMockSettingInfo = httpMockSettingInfoList.get(i);
                // The first entry with a matching functionId decides and later duplicates are
                // ignored; a request without a functionId matches no entry, so switchState stays
                // 0.
                if (httpMockSettingInfo.functionId.equals(functionId)) {
                    switchState = httpMockSettingInfo.switchState;
                    break;
                }
            }
            // Any value other than 1, including the 0 left when no entry matched, sends the
            // original request.
            if (switchState != 1) {
                return chain.proceed(chain.request());
            }
            HttpUrl httpUrl = request.url();
            String url = httpUrl.toString();
            String host = httpUrl.host();
            Request.Builder builder = request.newBuilder();
            if (url.contains(IConstant.HB_BASE_URL)) {
                // Every occurrence of the host and of "https" in the URL is replaced, including
                // any in the path or query. This forces a plain-HTTP call to the mock address
                // (setting KEY_HTTP_MOCK_ADDRESS, host or host:port; default the fixed address).
                String mockAddress = SpUtils.readStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, CommonParameter.HTTP_MOCK_DEFAULT_ADDRESS);
                url=url.replace(host,mockAddress).replace("https","http");
                builder.url(url);
                // The Host header is overwritten with the mock address as well, so it agrees with
                // the rewritten URL.
                builder.header("host",  mockAddress);
            }
            // When the URL lacks HB_BASE_URL the rebuilt request equals the original, so a matched
            // functionId on another host is sent unchanged.
            return chain.proceed(builder.build());
        } else {
            // A null or empty settings list means no functionId is mocked, even though the global
            // switch is on.
            return chain.proceed(chain.request());
        }
    }
}
