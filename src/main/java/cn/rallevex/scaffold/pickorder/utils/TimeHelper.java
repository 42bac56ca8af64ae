/*
 * Formats a minute and second count as zero-padded text; %02d only pads, so 125 minutes prints as
 * "125:00".
 */
package cn.rallevex.scaffold.pickorder.utils;

import java.util.Locale;

/**
 * 拣货计时文字
 */
public class TimeHelper {

    /**
     * 分、秒 -> "mm:ss"，例如 2 分 5 秒为 "02:05"
     */
    public static String formatTimeText(int minute, int second) {
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
