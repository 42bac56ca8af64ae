/*
 * Pairs a SKU category id with its name, as listed by MarkSkuCategoriesResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

public class SkuCategoryResult {
	public String skuCategoryId;
	public String skuCategoryName;
}
