/*
 * Station id is a boxed Integer, so it can be left null.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 扫码返差价完成：各商品录入的退货码
 */
public class SkuScanBackPriceFinishRequest {
    public Integer stationId;
    public List<BackPriceFinishCodeInfo> skuCodeDTOList;
}
