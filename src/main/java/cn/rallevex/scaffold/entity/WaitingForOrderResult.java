/*
 * Extends BaseResult, yet it is nested as the result of WaitingForOrdersReponse.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class WaitingForOrderResult extends BaseResult {
    public WaitingForOrderPage groupageWaitingOrderList;
    public int limitOrdersCount;
    public int orderCount;
}
