/*
 * Runs HTTP requests for Dart. request builds an OkHttp call from url, an optional headers map,
 * method and a params map, enqueues it on a shared static client, and answers on the main thread.
 * GET sends no body; any other method value, including a missing one, is sent as a POST with
 * params as a form body. A response with any status succeeds with statusCode and the body text;
 * only transport or body-read failures become errors.
 */
package com.belneza.jdf_container_plugin.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求插件通道组件：Dart侧的请求（url、method、headers、params表单）由原生发出，应答回主线程
 */
public class JDFNetworkChannelHandler implements IJDFChannelHandler {
    private static final String TAG = "JDFNetworkChannelHandler";
    /**
     * One client is shared by all instances, so its connection pool and threads are reused across
     * requests.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp callbacks run on worker threads. Replies are posted through this handler because
     * Flutter's Result must be answered on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, final IJDFMessageResult<Map> result) {
        JDFLogger.getNetworkLogger().i("moduleName=" + moduleName + " methodName=" + methodName + " intentMap=" + (intentMap == null ? "{}" : intentMap.toString()));
        if (!"request".equals(methodName)) {
            result.notImplemented();
            return;
        }
        String url = JDFCommonUtils.getStringValueOf(intentMap, "url");
        if (TextUtils.isEmpty(url)) {
            result.error(TAG, "Request Failed", "No specified param 'url'");
            return;
        }
        // A URL that cannot be parsed makes url() throw before any call is made.
        Request.Builder builder = new Request.Builder().url(url);
        if (intentMap.get("headers") instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) intentMap.get("headers")).entrySet()) {
                // addHeader keeps duplicate names instead of replacing them. Keys and values are
                // converted to strings; for example, 1 becomes "1".
                builder.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        // Only a case-insensitive "GET" uses get(). For example, "put" or a missing method falls
        // to the POST branch.
        if ("GET".equalsIgnoreCase(JDFCommonUtils.getStringValueOf(intentMap, "method"))) {
            builder.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (intentMap.get("params") instanceof Map) {
                for (Map.Entry<?, ?> param : ((Map<?, ?>) intentMap.get("params")).entrySet()) {
                    form.add(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
                }
            }
            // An empty or missing params map still produces a POST with an empty form body.
            builder.post(form.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.error(TAG, "Request Failed", e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Map map = new HashMap();
                // A 404 or 500 still reaches success, so Dart must check statusCode.
                map.put("statusCode", response.code());
                try {
                    map.put("data", response.body() != null ? response.body().string() : "");
                } catch (IOException e) {
                    // The response is closed before reporting. Reusing onFailure makes a body-read
                    // error take the same main-thread error path as a transport failure.
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // Closing releases the connection back to the client before the reply is posted.
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.success(map);
                    }
                });
            }
        });
    }

    @Override
    public String getModuleName() {
        return "jdf_network_plugin_channel";
    }
}
