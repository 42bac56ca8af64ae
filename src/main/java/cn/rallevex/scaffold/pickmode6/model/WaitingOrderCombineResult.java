/*
 * Response wrapper whose result is one batch of waiting orders with a total count.
 */
package cn.rallevex.scaffold.pickmode6.model;

import com.jd.appbase.network.BaseResult;

public class WaitingOrderCombineResult extends BaseResult {
    public WaitingOrderCombineVO result;
}
