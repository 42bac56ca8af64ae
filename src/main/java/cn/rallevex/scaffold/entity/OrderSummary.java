/*
 * Plain cell holder; value is kept as a string rather than a number.
 */
package cn.rallevex.scaffold.entity;

/**
 * 门店数据中按订单状态汇总的一格：名称、数量，点开按 orderStatus 查该状态的订单
 */
public class OrderSummary {
    public String title;
    public String value;
    public int orderStatus;
}
