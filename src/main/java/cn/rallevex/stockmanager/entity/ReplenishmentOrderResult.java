/*
 * Response wrapper whose result is a ReplenishmentOrder summary with its orders.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class ReplenishmentOrderResult extends BaseResult {
    public ReplenishmentOrder result;
}
