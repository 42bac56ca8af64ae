/*
 * Response wrapper whose result nests two lists of returned SKU entries; either list stays null
 * unless it is set.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 售后验货商品（queryAfterSaleGoodsCount）：拣货仓商品 cellList 与退回卖场商品 marketList
 */
public class AfterSaleGoodsCountResult extends BaseResult {
    public AfterSaleGoods result;

    public static class AfterSaleGoods {
        public List<ReturnSkuInfoDTO> cellList;
        public List<ReturnSkuInfoDTO> marketList;
    }
}
