/*
 * Request body holding only the id of the order whose refund or cancel state is checked.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 校验订单退款/取消请求
 */
public class CombinePackRefundCancelRequest {
    public String orderId;
}
