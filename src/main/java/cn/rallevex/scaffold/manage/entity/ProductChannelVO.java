/*
 * A product's sale status on one channel; it is Serializable so it can travel inside a serialized
 * ProductInfoVO.
 */
package cn.rallevex.scaffold.manage.entity;

import java.io.Serializable;

/**
 * 商品在一个渠道的售卖状态
 */
public class ProductChannelVO implements Serializable {
    public String channelName;
    // 1 可售，0 不可售，2 永久停售
    public int saleStatus;
    // 页面上正在编辑的状态
    public int realSaleStatus;
    // 1 可由门店切换
    public int controlSwitch;
    public int stopSaleReasonCode;
    public String remark;
}
