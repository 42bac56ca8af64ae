/*
 * Plain request body with public fields; traceId is sent alongside the station number and order
 * list.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import cn.rallevex.scaffold.entity.Order;

import java.util.List;

/**
 * 门店商品维度合单请求：门店编号 + 参与合单的订单（含各自的 sku）
 */
public class MergeOrderRequest {
    public String stationNo;
    public List<Order> orderList;
    public String traceId;
}
