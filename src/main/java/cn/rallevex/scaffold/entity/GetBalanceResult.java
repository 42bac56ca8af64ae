/*
 * Balance figures are held as BigDecimal, so money amounts keep exact decimal values.
 */
package cn.rallevex.scaffold.entity;

import java.math.BigDecimal;

public class GetBalanceResult {

    public BigDecimal availableBalance; //可用余额
    public BigDecimal balance;

    public BigDecimal frozenBalance;

}
