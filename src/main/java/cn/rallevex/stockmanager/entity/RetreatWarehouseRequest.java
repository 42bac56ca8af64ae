/*
 * Request body that pairs a warehouse id with the SkuInfoVO products being returned.
 */
package cn.rallevex.stockmanager.entity;

import java.util.List;

/**
 * 退库申请
 */

public class RetreatWarehouseRequest {

    public long warehouseId;//门店id
    public List<SkuInfoVO> returnProductList;
}
