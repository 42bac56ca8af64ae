/*
 * Response wrapper whose result is one page of category products.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

public class ProductResult extends BaseResult {
    public ProductPageBean result;
}
