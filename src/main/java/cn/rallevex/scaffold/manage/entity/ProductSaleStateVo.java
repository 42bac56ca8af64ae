/*
 * One product's sale state: the permanent stop-sale flag, the offline status and the per-channel
 * statuses.
 */
package cn.rallevex.scaffold.manage.entity;

import java.util.List;

/**
 * 单个商品的售卖状态
 */
public class ProductSaleStateVo {
    public int neverStopSaleStatus;
    public int offlineSaleStatus;
    public List<ProductChannelVO> switchVOS;
}
