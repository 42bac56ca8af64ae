/*
 * Request body carrying a list of SkuBatchBackProduct items in preAmountList.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 批量计算返差价金额
 */
public class SkuBatchCalcBackPriceRequest {
    public List<SkuBatchBackProduct> preAmountList;
}
