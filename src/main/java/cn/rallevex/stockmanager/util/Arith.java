/*
 * Converts weighed quantities between server integers in thousandths and display strings, and
 * offers BigDecimal divide and multiply helpers that return doubles.
 */
package cn.rallevex.stockmanager.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 称重商品数量换算：服务端以千分之一为单位（整数），界面以原单位显示和输入
 */
public class Arith {

    private static final BigDecimal THOUSAND = new BigDecimal(1000);

    /**
     * 服务端数量（千分之一）转为显示数量，如 "2500" -> "2.5"
     */
    public static String div1000(String value) {
        BigDecimal result = new BigDecimal(value.trim()).divide(THOUSAND);
        if (result.signum() == 0) {
            return "0";
        }
        // stripTrailingZeros plus toPlainString keeps whole numbers plain: "1000000" -> 1000.000
        // -> 1E+3 -> "1000".
        return result.stripTrailingZeros().toPlainString();
    }

    public static String div1000(long value) {
        return div1000(String.valueOf(value));
    }

    /**
     * 输入数量转为服务端数量（千分之一），如 "2.5" -> 2500
     */
    public static int mul1000(String value) {
        return mul1000(new BigDecimal(value.trim()));
    }

    public static int mul1000(BigDecimal value) {
        // intValue drops digits beyond thousandths, e.g. "2.5007" -> 2500.7 -> 2500. Results
        // outside the int range wrap, so inputs must stay within about ±2147483.
        return value.multiply(THOUSAND).intValue();
    }

    /**
     * v1 / v2，保留 scale 位小数，roundingMode 为 BigDecimal 的舍入方式
     */
    public static double div(String v1, String v2, int scale, int roundingMode) {
        // roundingMode takes BigDecimal's int constants, e.g. div("10", "3", 2,
        // BigDecimal.ROUND_HALF_UP) gives 3.33; an unknown int throws IllegalArgumentException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.valueOf(roundingMode)).doubleValue();
    }

    /**
     * v1 * v2
     */
    public static double mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
    }
}
