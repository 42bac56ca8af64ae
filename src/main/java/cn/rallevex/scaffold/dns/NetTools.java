/*
 * Runs a plain GET on a shared OkHttp client with 15-second connect and read timeouts and reports
 * the outcome on the main thread. onStart fires on the caller's thread before the call is queued.
 * The body is then read on OkHttp's thread, and exactly one of onSuccess or onFailure is posted to
 * the main looper.
 */
package cn.rallevex.scaffold.dns;

import android.os.Handler;
import android.os.Looper;

import com.jd.appbase.network.HttpRequestCallBack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 不经过网关的简单 GET 请求（如查询动态网关域名），结果以字符串回调到主线程
 */
public class NetTools {

    private static OkHttpClient sClient;

    /**
     * Created lazily under the class lock, so all calls share one client and its connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static void requestByGet(String url, final HttpRequestCallBack callBack, Map<String, String> headers) {
        // Created on the caller's thread but bound to the main looper, so the callbacks run on the
        // UI thread whatever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value for the same name.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        callBack.onStart();
        getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure reports code -1, since no HTTP status exists.
                        callBack.onFailure(e, -1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                IOException error = null;
                final int code = response.code();
                try {
                    if (response.body() != null) {
                        // The body is read here, off the main thread, because string() does
                        // network I/O. Closing in finally releases the connection even when
                        // reading fails.
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String result = body;
                final IOException readError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a fully read body and a 2xx status. For example, a
                        // 404 with a body calls onFailure with a null error, code 404 and the body
                        // text.
                        if (readError == null && code >= 200 && code < 300) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(readError, code, result);
                        }
                    }
                });
            }
        });
    }
}
