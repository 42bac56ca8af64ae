/*
 * Request body switching offline price sync per SKU, where syncFlag 1 applies the offline price
 * and 2 blocks it.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 设置接收/屏蔽线下价格
 */
public class PriceShieldReceiveRequest {
    public List<GoodsShieldReceive> syncPriceList;

    public static class GoodsShieldReceive {
        public Long skuId;
        // 1 生效，2 屏蔽
        public int syncFlag;
    }
}
