/*
 * Response wrapper that adds a list of SkuCategoryResult entries to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class MarkSkuCategoriesResult extends BaseResult {
	public List<SkuCategoryResult> result;
}
