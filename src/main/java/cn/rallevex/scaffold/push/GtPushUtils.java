/*
 * Registers GtPushIntentService as the receiver of push messages and then initialises the push
 * SDK, both with the application instance as context.
 */
package cn.rallevex.scaffold.push;

import cn.rallevex.scaffold.SSApplication;

import com.igexin.sdk.PushManager;

/**
 * 个推服务
 */
public class GtPushUtils {

    /**
     * 启动个推：注册接收推送的服务并初始化 SDK
     */
    public static void startGTService() {
        SSApplication context = SSApplication.getInstance();
        PushManager.getInstance().registerPushIntentService(context, GtPushIntentService.class);
        PushManager.getInstance().initialize(context);
    }
}
