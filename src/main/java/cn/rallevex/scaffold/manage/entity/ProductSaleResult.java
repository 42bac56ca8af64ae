/*
 * Response wrapper carrying a single product's sale state.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

public class ProductSaleResult extends BaseResult {
    public ProductSaleStateVo result;
}
