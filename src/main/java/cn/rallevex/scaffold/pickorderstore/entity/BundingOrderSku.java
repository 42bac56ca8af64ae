/*
 * Data holder for one SKU line of a BundingOrder.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import android.text.TextUtils;

public class BundingOrderSku {
	public String skuId;
	public String skuName;
	public String iconUrl;
	/**
	 * Unlike the int counts elsewhere, the count is kept as a String.
	 */
	public String skuCount;
	public String upcCode;
	public String smallIconUrl;	//用于拣货列表商品图片
	//不带x的url
	public String getIconUrl() {
		// TextUtils.isEmpty treats null and zero length alike, so either falls back to iconUrl.
		return TextUtils.isEmpty(smallIconUrl)? iconUrl : smallIconUrl;
	}
}
