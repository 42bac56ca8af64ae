/*
 * Response wrapper delivering a GetBalanceResult that holds three BigDecimal balance figures.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class GainBalanceInfoResult extends BaseResult {
    public GetBalanceResult result;
}
