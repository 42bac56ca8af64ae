/*
 * Response wrapper that adds one WaitingOrder result to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import cn.rallevex.scaffold.entity.WaitingOrder;
import com.jd.appbase.network.BaseResult;

public class GrabOrderDetailResult extends BaseResult {
	public WaitingOrder result;
}
