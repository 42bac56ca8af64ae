/*
 * Response wrapper that adds a list of BundingOrder entries to BaseResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class BundingOrderResult extends BaseResult {
	public ArrayList<BundingOrder> result;
}
