/*
 * One order a SKU belongs to, with its pick task, several quantities, marks, package numbers and
 * product feature strings. ProductFeaturesAdapter shows only the orders whose productFeaturesList
 * is non-empty.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.SourceTitle;

import java.io.Serializable;
import java.util.List;

/**
 * 商品所在的订单
 */
public class PickingOrderInfo implements Serializable {
    public String orderId;
    public String orderNo;
    public String pickTaskId;
    /** 订单状态：2 已取消，4 风控锁定；2、3、4 时打包页只放回商品 */
    public int outOrderStatus;
    public int skuNum;
    public int skuCount;
    public int skuRealNum;
    public int skuRealPackNum;
    public List<Integer> markList;
    public SourceTitle sourceTitleDTO;
    public List<String> packageList;
    public List<String> productFeaturesList;
}
