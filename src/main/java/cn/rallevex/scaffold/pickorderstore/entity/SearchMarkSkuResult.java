/*
 * Response wrapper adding one PageBean result, the same shape as MarkSkuListResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class SearchMarkSkuResult extends BaseResult {
	public PageBean result;
}
