/*
 * Groups constants shared across the app: the session-expiry whitelist of API paths, preference
 * keys for the dictionary cache and the local mock settings, and notification settings. The last
 * two fields are non-final statics, so they act as process-wide state that any code may read or
 * change.
 */
package cn.rallevex.scaffold.common;

import java.util.Arrays;
import java.util.List;

/**
 * 全局参数与配置键
 */
public class CommonParameter {

    // 会话失效（-99/200/201/202）时不强制退出登录的接口：登录页的接口和退出登录接口本身
    public static final List<String> WHITELIST = Arrays.asList(
            "loginNewAction/logOut",
            "loginAction/login",
            "loginNewAction/loginByPwd",
            "loginNewAction/login4Dada",
            "loginAction/sendMobileCode",
            "loginAction/sendMobileCode4Dada",
            "loginAction/captchaCode",
            "combine/order/getPublicKey");

    // 字典常量配置（dictionary/queryDictionaryEnum 的结果）
    public static final String KEY_DICTIONARY_ENUM = "key_dictionary_enum";

    // 本地 mock 接口：全局开关（int，0 关闭）和按 functionId 的开关列表（[{functionId, switchState}]）
    public static final String KEY_HTTP_MOCK_SWITCH_STATE = "flutter.httpMockSwitchState";
    public static final String KEY_HTTP_MOCK_FUNCTION_ID = "flutter.httpMockFunctionIdList";
    // mock 服务地址（host 或 host:port），默认为拦截器原有的固定地址
    public static final String KEY_HTTP_MOCK_ADDRESS = "flutter.httpMockAddress";
    public static final String HTTP_MOCK_DEFAULT_ADDRESS = "203.0.113.10";
    // flutter 端 mock 服务启动开关
    public static final String KEY_FLUTTER_START_MOCK_SWITCH = "flutter.startMockSwitch";

    // 通知渠道名称
    public static final String NOTIFICATIONCHANNEL_NAME = "门店助手";
    // 通知振动方式
    public static final long[] VIBRATOR_VALUE = {1000, 100, 500, 100, 500};

    // 蓝牙打印机连接状态：0 未连接，1 已连接，2 连接中
    public static int bluetoothConnectState = 0;

    // 合单请求进行中
    public static boolean model1_hding = false;
}
