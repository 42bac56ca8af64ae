/*
 * Response wrapper whose result is the OrderCondition filter options.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class OrderConditionResult extends BaseResult {
    public OrderCondition result;
}
