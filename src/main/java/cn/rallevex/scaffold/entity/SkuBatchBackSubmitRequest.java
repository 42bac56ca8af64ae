/*
 * One sku id with the per-order result items to submit.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 批量退差价提交：商品及其各订单的退差结果
 */
public class SkuBatchBackSubmitRequest {
    public String skuId;
    public List<SkuBatchCalcBackOrderVO> backOrderList;
}
