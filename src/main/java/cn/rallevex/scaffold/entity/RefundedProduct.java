package cn.rallevex.scaffold.entity;

/**
 * 订单中已退款的一件商品（拣货时按条数扣减应拣数量）
 */
public class RefundedProduct {
}
