/*
 * Response after enabling or disabling offline stock, returning the resulting available stock as
 * an integer.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 启用/停用线下库存后的可用库存
 */
public class GoodsShieldReceiveStockResult extends BaseResult {
    public StockInfo result;

    public static class StockInfo {
        public int stockAvl;
    }
}
