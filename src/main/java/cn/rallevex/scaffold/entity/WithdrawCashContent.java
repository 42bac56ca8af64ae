package cn.rallevex.scaffold.entity;

import java.math.BigDecimal;

public class WithdrawCashContent {
    public String withdrawDate;//格式如mm‑dd月‑日
    /**
     * Amount in yuan, kept as BigDecimal to avoid float rounding.
     */
    public BigDecimal account;//元为单位
    public int withdrawStatus;//0-失败  1-成功
    public String failReason;//失败原因
}
