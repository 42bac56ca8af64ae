/*
 * Turns a Config of upload settings into an UploadStrategy whose fields copy the config's values
 * at construction time; the Config no-arg constructor supplies the defaults. The only derived
 * field is networkTypes: the config's comma-separated string becomes a list, with "enterNet" added
 * when that string contains "wifi".
 */
package com.weltetia.sdk.talos.inner.strategy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadStrategy {

    public boolean enabled;
    public String appId;
    public String sessionId;
    public int retentionDays;
    public int connectTimeoutMillis;
    public int batchSize;
    public int intervalMillis;
    public int retryCount;
    public String uploadUrl;
    /**
     * Filled only by parseNetworkTypes and starts empty, so an empty or null config string leaves
     * the list empty.
     */
    public List<String> networkTypes;

    /**
     * The config must be non-null, and later edits to it do not reach this object.
     */
    public UploadStrategy(Config config) {
        this.networkTypes = new ArrayList<>();
        this.enabled = config.enabled;
        this.appId = config.appId;
        this.sessionId = config.sessionId;
        this.retentionDays = config.retentionDays;
        this.connectTimeoutMillis = config.connectTimeoutMillis;
        this.batchSize = config.batchSize;
        this.intervalMillis = config.intervalMillis;
        this.retryCount = config.retryCount;
        this.uploadUrl = config.uploadUrl;
        parseNetworkTypes(config.networkTypes);
    }

    /**
     * Appends to the existing list rather than replacing it, so a second call adds duplicates.
     */
    public void parseNetworkTypes(String networkTypeStr) {
        if (!TextUtils.isEmpty(networkTypeStr)) {
            // Parts are neither trimmed nor lower-cased: "wifi, 4G" yields "wifi" and " 4G".
            String[] types = networkTypeStr.split(",");
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    networkTypes.add(types[i]);
                }
                // The substring test is case-sensitive and matches anywhere in the string, so
                // "wifi,4G" gives ["wifi", "4G", "enterNet"] while "WiFi" adds nothing.
                if (networkTypeStr.contains("wifi")) {
                    networkTypes.add("enterNet");
                }
            }
        }
    }

    public static class Config {

        public boolean enabled; // 上传能力开关，默认关闭
        public String appId; // 应用唯一标示
        public String networkTypes; // 上传的网络环境：wifi、4G、3G等
        public String sessionId; // 会话 id
        public int retentionDays; // 保留期限：默认保留7天
        public int connectTimeoutMillis; // HTTP 默认连接超时时间：默认 20 秒
        public int batchSize; // 单次上传任务：上传文件数
        public int intervalMillis; // 上传间隔：默认 500 毫秒
        public int retryCount; // 每次上传的最大重试次数
        public String uploadUrl; // 上传地址

        public Config() {
            this.enabled = false;
            this.appId = "";
            this.networkTypes = "wifi"; // 默认需要在 WiFi 环境下上传
            this.sessionId = "";
            this.retentionDays = 7;
            this.connectTimeoutMillis = 20 * 1000;
            this.batchSize = 50;
            this.intervalMillis = 500;
            this.retryCount = 3;
            this.uploadUrl = "https://transfer.example/upload";
        }
    }
}
