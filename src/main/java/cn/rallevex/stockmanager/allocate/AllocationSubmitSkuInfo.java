/*
 * One submitted product line: allocation detail id, SKU id, received quantity and its batch list.
 */
package cn.rallevex.stockmanager.allocate;

import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;

import java.util.List;

public class AllocationSubmitSkuInfo {
    public long id;// 调拨的明细id
    public long skuId;//商品Id
    public int factQty;// 实收数量
    public List<SkuOperateBatchVO> skuBatchVOList;
}
