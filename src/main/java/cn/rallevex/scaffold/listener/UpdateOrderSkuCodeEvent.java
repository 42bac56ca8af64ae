/*
 * One-field event holding the updated code list; the constructor stores the reference it is given,
 * so the sender and receivers share one list.
 */
package cn.rallevex.scaffold.listener;

import java.util.List;

import cn.rallevex.scaffold.entity.ChannelBarCodeSource;

/**
 * 回传价格后各订单商品的条码有更新
 */
public class UpdateOrderSkuCodeEvent {
    public List<ChannelBarCodeSource> skuCodeList;

    public UpdateOrderSkuCodeEvent(List<ChannelBarCodeSource> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }
}
