/*
 * Converts money between integer fen and decimal yuan strings with BigDecimal, rounding half up.
 */
package cn.rallevex.stockmanager.util;

import java.math.BigDecimal;

/**
 * 金额换算：服务端金额单位为分，界面显示为元
 */
public class AmountUtil {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * 分转元，保留两位小数，如 1250 -> "12.50"
     */
    public static String fen2Yuan(long fen) {
        // Dividing by 100 always terminates, so divide without a scale cannot throw. setScale pads
        // the result, e.g. 5 -> "0.05" and 1200 -> "12.00".
        return new BigDecimal(fen).divide(HUNDRED).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String fen2Yuan(String fen) {
        return fen2Yuan(Long.parseLong(fen.trim()));
    }

    /**
     * 元转分，如 "12.5" -> 1250
     */
    public static long yuan2Fen(String yuan) {
        // Extra decimals round half up, e.g. "12.345" -> 1234.5 -> 1235; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(yuan.trim()).multiply(HUNDRED).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
