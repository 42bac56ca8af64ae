/*
 * Response wrapper delivering one PickedOrderSummary with the picking statistics.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class PickedOrderResult extends BaseResult {
	public PickedOrderSummary result;
}
