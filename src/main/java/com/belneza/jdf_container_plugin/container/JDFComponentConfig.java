/*
 * Collects short lowercase string constants, one per kind of component, such as storage, routing,
 * statistics, login, messaging and crash capture as the doc comments describe them, so code that
 * refers to a component by name can share one spelling. Every member is static, and each value is
 * a distinct string.
 */
package com.belneza.jdf_container_plugin.container;

import java.util.HashMap;

public class JDFComponentConfig {
    /**
     * JDFContainer名字
     */
    public static final String JDFCommon = "jdfcommon";

    /**
     * Toast
     */
    public static final String JDToast = "jdtoast";

    /**
     * 存储组件
     */
    public static final String JDSharedPreferences = "jdfsp";

    /**
     * 跳转组件
     */
    public static final String JDjumping = "jdjumping";

    /**
     * Router组件
     */
    public static final String JDRouter = "jdrouter";

    /**
     * 性能监控组件
     */
    public static final String JDPerformanceMonitor = "jdperfmonitor";

    /**
     * MTA 统计
     */
    public static final String JDMta = "jdmta";

    /**
     * 登陆组件
     */
    public static final String JDLogin = "jdlogin";

    /**
     * 分享组件
     */
    public static final String BelneZa = "belneza";

    /**
     * 消息通道组件
     */
    public static final String JDChannel = "jdchannel";

    /**
     * 崩溃日志捕获组件
     */
    public static final String JDCrash = "jdcrash";

    /**
     * 动态化演示
     */
    public static final String JDDynamic = "jddynamic";

    /**
     * These last constants have no doc comments, but their values follow the same lowercase
     * prefix-plus-function pattern as those above.
     */
    public static final String JDNetwork = "jdnetwork";

    public static final String JDConnectivity = "jdconnectivity";

    public static final String JDEncryptDecrypt = "jdencryptdecrypt";

    public static final String JDDevices = "jddevices";

    public static final String JDScanCode = "jdscancode";


    private static HashMap<String, String> JDE8config = new HashMap<>();
}
