/*
 * Response wrapper holding the list of product rows in its result.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 订单的退差商品列表（orderGoodsService/getBackProductList）
 */
public class BackProductListResult extends BaseResult {
    public List<BackPriceProduct> result;
}
