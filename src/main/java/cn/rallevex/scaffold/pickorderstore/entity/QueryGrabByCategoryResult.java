/*
 * Response wrapper that adds a list of GrabCategoryEntity rows to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class QueryGrabByCategoryResult extends BaseResult {
	public ArrayList<GrabCategoryEntity> result;
}
