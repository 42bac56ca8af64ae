/*
 * Response wrapper whose result is a single ReplenishmentOrderInfo.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class ReplenishmentOrderInfoResult extends BaseResult {

    public ReplenishmentOrderInfo result;

}
