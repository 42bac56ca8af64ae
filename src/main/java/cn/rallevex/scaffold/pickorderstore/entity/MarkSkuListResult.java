/*
 * Response wrapper adding one PageBean result, the same shape as SearchMarkSkuResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class MarkSkuListResult extends BaseResult {
	public PageBean result;
}
