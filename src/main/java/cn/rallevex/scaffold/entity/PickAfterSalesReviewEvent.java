/*
 * Plain event payload: order number, after-sales text, and the channelShort label with its colors.
 */
package cn.rallevex.scaffold.entity;

public class PickAfterSalesReviewEvent {
    public String afterSalesDesc;
    public String backgroundColor;
    public String channelShort;
    public String orderNo;
    public String textColor;
}
