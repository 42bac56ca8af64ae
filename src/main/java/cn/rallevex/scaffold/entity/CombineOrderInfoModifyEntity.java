/*
 * Plain push payload; textColor and backgroundColor sit beside channelShort, the same shape
 * PickAfterSalesReviewEvent uses.
 */
package cn.rallevex.scaffold.entity;

/**
 * 合单拣货中订单信息被修改（推送 409）：订单号、修改内容及渠道标签
 */
public class CombineOrderInfoModifyEntity {
    public String orderNo;
    public String modifyDesc;
    public String textColor;
    public String backgroundColor;
    public String channelShort;
}
