/*
 * Event holder with public, mutable fields; whoever receives it reads from to choose how to react
 * and uses fatherIndex, then sonIndex, to reach the item row.
 */
package cn.rallevex.scaffold.listener;

import java.util.List;

import cn.rallevex.scaffold.entity.ChannelBarCodeSource;

/**
 * 称重商品回传价格确认后通知拣货页：from 来源（1 扫码回传，2 仅刷新，3 只记拣货，4 回传后记拣货），
 * fatherIndex/sonIndex 定位商品，skuCodeList 为各订单回传的条码
 */
public class BackPriceConfirmEvent {
    public int from;
    public String skuId;
    public int fatherIndex;
    public int sonIndex;
    /**
     * Stored by reference, so later changes the poster makes to this list are seen by receivers.
     */
    public List<ChannelBarCodeSource> skuCodeList;

    public BackPriceConfirmEvent(int from, String skuId, int fatherIndex, int sonIndex, int state, int count, int scanType, List<ChannelBarCodeSource> skuCodeList) {
        this.from = from;
        this.skuId = skuId;
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.skuCodeList = skuCodeList;
    }
}
