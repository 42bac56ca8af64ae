/*
 * Response wrapper whose integer result carries a single order count.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class AwaitOrderAmountResult extends BaseResult {
    public int result;    // 订单数量

}
