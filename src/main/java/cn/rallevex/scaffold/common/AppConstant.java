/*
 * Static, process-wide values. The filter fields are non-final and can be changed from anywhere.
 */
package cn.rallevex.scaffold.common;

/**
 * 应用常量
 */
public class AppConstant {

    // 隐私政策版本：与已同意的版本不同时重新弹出隐私政策
    public static final String policyVersion = "1";

    // 待拣货列表筛选：渠道id集合、超时筛选（-1 不限）
    public static String channelIds = "";
    public static int overTimeFlag = -1;
}
