/*
 * Response wrapper that adds one PickOrder result to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import cn.rallevex.scaffold.entity.PickOrder;
import com.jd.appbase.network.BaseResult;

public class MergeOrderResult extends BaseResult {
	public PickOrder result;
}
