/*
 * Request enabling or disabling offline stock per SKU and station, where erpStkRecv 1 enables and
 * 0 disables.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 设置接收/停用线下库存
 */
public class StockShieldReceiveRequest {
    public List<GoodsShieldReceive> list;

    public static class GoodsShieldReceive {
        public Integer stationNo;
        public Long skuId;
        // 0 停用，1 启用
        public int erpStkRecv;
    }
}
