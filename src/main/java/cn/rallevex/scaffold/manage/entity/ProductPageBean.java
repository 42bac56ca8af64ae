/*
 * One page of products in a category, with that category's total SKU count.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 品类商品的一页
 */
public class ProductPageBean {
    // 当前品类的商品总数
    public int categorySkuTotalCount;
    public List<ProductInfoVO> resultList;
}
