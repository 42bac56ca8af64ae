/*
 * One SKU row of QueryGrabByCategoryResult, with price, count, order ids, rows and mark flag.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import android.text.TextUtils;

public class GrabCategoryEntity {

	public String orderIds;
	public int rows;
	//加签标识：0未加签、1已加签
	public int isMark;
	public String skuPrice;
	public String skuName;
	public String skuId;
	public int skuCount;
	public String iconUrl;
	public String smallIconUrl;
	//不带x的url
	public String getIconUrl() {
		// Null or zero-length smallIconUrl makes this return iconUrl instead.
		return TextUtils.isEmpty(smallIconUrl)? iconUrl : smallIconUrl;
	}
}
