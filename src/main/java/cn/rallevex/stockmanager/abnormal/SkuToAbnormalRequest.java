/*
 * Request body listing the abnormal batches of one item in one warehouse.
 */
package cn.rallevex.stockmanager.abnormal;

import java.util.List;

public class SkuToAbnormalRequest {
    public long skuId;
    public long warehouseId;
    public int stockType;
    //异常批次
    public List<AbnormalSkuBatchVO> abnormalSkuBatchVOList;
}
