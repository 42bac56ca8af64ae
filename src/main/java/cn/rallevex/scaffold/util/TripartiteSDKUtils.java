/*
 * Runs the install-time recording steps, writing the channel value first and then the app version.
 */
package cn.rallevex.scaffold.util;

import cn.rallevex.scaffold.common.CommonUtils;

/**
 * 同意隐私政策后的初始化：记录安装渠道和当前版本
 */
public class TripartiteSDKUtils {

    public static void initInstall() {
        CommonUtils.wirteChannelValue();
        CommonUtils.wirteAppVersion();
    }
}
