/*
 * Builds the signed query string for a request and writes the request body to an output stream.
 * buildQuery collects app, device and config values, the given body and a timestamp into a map. It
 * runs the values named in encodedKeys through two ByteEncoder passes and signs the encoded map
 * with a secret from CProtocol. It then URL-encodes each pair and appends the signature. Version
 * name, version code and screen values are cached in static MiscUtils fields shared across calls.
 */
package com.weltetia.sdk.talos.inner.http;

import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.talos.LogX;
import com.weltetia.sdk.talos.inner.CProtocol;
import com.weltetia.sdk.talos.inner.utils.ByteEncoder;
import com.weltetia.sdk.talos.inner.utils.LogUtils2;
import com.weltetia.sdk.talos.inner.utils.MiscUtils;
import com.weltetia.sdk.talos.inner.utils.SignUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalosRequestBody extends HttpBody {

    /**
     * Parameters whose values are encoded before signing.
     */
    public static final List<String> encodedKeys = Arrays.asList("uuid", "clientVersion", "build", "d_brand", "d_model", "osVersion", "screen", "networkType", "body");

    /**
     * Set by the constructor and sent as the functionId parameter.
     */
    public String functionId;

    @Override
    public void writeTo(OutputStream to) throws IOException {
        // Only a non-empty body is written, but the stream is always flushed and closed, so the
        // caller cannot write to it afterwards.
        byte[] writes = body.getBytes();
        if (writes.length != 0) {
            to.write(writes);
        }

        to.flush();
        to.close();
    }

    /**
     * Returns an empty string if any step throws, for example when a value named in encodedKeys is
     * null and getBytes fails.
     */
    public final String buildQuery(String body) {
        try {
            // Read once at the start and sent as the t parameter.
            final long t = System.currentTimeMillis();

            Map<String, String> params = new HashMap<>();
            params.put("appid", "talos");
            params.put("functionId", functionId);
            params.put("client", "android");
            // versionName
            if (TextUtils.isEmpty(MiscUtils.cachedDate)) {
                MiscUtils.cachedDate = BaseInfo.getAppVersionName();
            }
            params.put("clientVersion", MiscUtils.cachedDate);
            // versionCode
            if (MiscUtils.cachedVersion ==  0) {
                MiscUtils.cachedVersion = BaseInfo.getAppVersionCode();
            }
            params.put("build", String.valueOf(MiscUtils.cachedVersion));
            // deviceId
            params.put("uuid", LogX.getLogXConfig().getDeviceId());
            // osVersion
            params.put("osVersion", BaseInfo.getAndroidVersion());
            // screen
            if (TextUtils.isEmpty( MiscUtils.cachedName)) {
                // Without a context, an empty string is cached. Since it still counts as empty,
                // the lookup is retried on the next call.
                if (LogX.getCxt() != null) {
                    MiscUtils.cachedName = BaseInfo.getDisplayMetrics();
                } else {
                    MiscUtils.cachedName = "";
                }
            }
            params.put("screen", MiscUtils.cachedName);
            // networkType
            String networkType = BaseInfo.getNetworkType();
            // A null or empty network type is sent as UNKNOWN.
            if (TextUtils.isEmpty(networkType)) {
                params.put("networkType", "UNKNOWN");
            } else {
                params.put("networkType", networkType);
            }
            // partner
            params.put("partner", LogX.getLogXConfig().getPartner());
            // brand & model
            params.put("d_brand", BaseInfo.getDeviceBrand());
            params.put("d_model", BaseInfo.getDeviceModel());
            // SDK version tag
            params.put("sdkVersion", "E1.0");
            params.put("body", body);
            // timestamp
            params.put("t", String.valueOf(t));

            StringBuilder logx = new StringBuilder();
            // The debug summary records the method, the functionId and each raw value, before any
            // encoding.
            logx.append(method).append(" ").append(functionId).append(" --> ");

            Map<String, String> encodedParams = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only keys in encodedKeys get the two encoding passes. The signature is computed
                // over these encoded values, not the raw ones.
                if (encodedKeys.contains(entry.getKey())) {
                    String value = entry.getValue();
                    value = ByteEncoder.encodeBytes(value.getBytes());
                    value = ByteEncoder.encodeString(value);
                    encodedParams.put(entry.getKey(), value);
                } else {
                    encodedParams.put(entry.getKey(), entry.getValue());
                }
                logx.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
            }

            // Stays an empty string when the native library is not loaded, or when the call throws
            // UnsatisfiedLinkError, which is printed and swallowed.
            String secret = "";
            if (CProtocol.nativeLoaded) {
                try {
                    secret = CProtocol.clogx_secret();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }

            String sign = SignUtils.sign(encodedParams, secret);
            logx.append("sign=").append(sign);

            StringBuilder query = new StringBuilder();
            // Pair order follows HashMap iteration and is not fixed. Each pair ends with "&", so
            // appending the signature afterwards leaves no trailing separator.
            for (Map.Entry<String, String> entry : encodedParams.entrySet()) {
                query
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=");
                // A null or empty value produces just "key=" with nothing after it.
                if (!TextUtils.isEmpty(encodedParams.get(entry.getKey()))) {
                    query
                            .append(URLEncoder.encode(encodedParams
                                    .get(entry.getKey()), "UTF-8"));
                }
                query
                        .append("&");
            }
            // The signature is appended without URL encoding.
            query
                    .append("sign=" + sign);

            // Both the raw summary and the final query are logged only when the config is in debug
            // mode.
            if (LogX.getLogXConfig().isDebug()) {
                LogUtils2.log(android.util.Log.DEBUG, "HttpRequest", logx.toString());
                LogUtils2.log(android.util.Log.DEBUG, "HttpRequest", functionId + " --> " + query.toString());
            }
            return query.toString();
        } catch (Exception e) {
            if (LogUtils2.enabled) {
                LogUtils2.error(e);
            }
        }
        return "";
    }

    public TalosRequestBody(String body, String functionId) {
        // The body is stored through the base class, where writeTo reads it.
        setBody(body);
        this.functionId = functionId;
    }
}
