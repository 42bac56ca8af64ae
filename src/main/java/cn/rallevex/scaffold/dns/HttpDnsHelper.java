/*
 * Keeps a static record of the gateway host parsed from IConstant.HB_BASE_URL and the time it was
 * recorded. initTTLTime parses the host again once more than ten minutes have passed or the stored
 * host is empty.
 */
package cn.rallevex.scaffold.dns;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.rallevex.scaffold.common.IConstant;

import com.jd.appbase.utils.LogUtils;

/**
 * 网关域名的 HTTP DNS 解析。没有接入 HTTP DNS 服务时，域名交给系统 DNS 解析，这里只记录当前网关域名
 * 和解析的有效期（TTL），有效期过后重新解析。
 */
public class HttpDnsHelper {

    // 解析结果有效期（毫秒）
    private static final long TTL_TIME = 10 * 60 * 1000;

    // 当前网关域名，为空表示需要重新解析
    public static String mHiboHost = "";

    private static long mResolveTime = 0;

    /**
     * 解析当前网关域名
     */
    public static void requestIp() {
        String host = "";
        try {
            // A parse failure, or a URL with no host, returns early and leaves the previous host
            // and time in place.
            host = Uri.parse(IConstant.HB_BASE_URL).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        mHiboHost = host;
        // elapsedRealtime is monotonic, so changes to the device clock do not skew the age check.
        mResolveTime = SystemClock.elapsedRealtime();
        LogUtils.i("network", "HttpDns host：" + mHiboHost);
    }

    /**
     * 请求前检查解析有效期，过期或网关域名已变时重新解析
     */
    public static void initTTLTime() {
        // For example, a host recorded at 1,000 ms and checked at 601,001 ms is 600,001 ms old,
        // which exceeds 600,000, so the host is parsed again.
        if (TextUtils.isEmpty(mHiboHost) || SystemClock.elapsedRealtime() - mResolveTime > TTL_TIME) {
            requestIp();
        }
    }
}
