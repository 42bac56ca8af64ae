/*
 * Response wrapper whose result is one OrderAmount set of counters.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class OrderAmountResult extends BaseResult {
    public OrderAmount result;
}
