/*
 * Plain holder pairing an order id with the SKUs returned from a card.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 卡片退回商品信息：订单号及其商品
 */
public class CardBackSkuInfo {
    public String orderId;
    public List<SkuInfo> skuList;
}
