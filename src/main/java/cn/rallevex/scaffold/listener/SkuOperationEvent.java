/*
 * Event holder built through four chained constructors; each longer one delegates to a shorter one
 * and then sets its extra field, so any field a path does not set keeps its Java default.
 */
package cn.rallevex.scaffold.listener;

import cn.rallevex.scaffold.entity.BagInfo;

import java.util.ArrayList;

/**
 * 拣货商品状态变化：fatherIndex/sonIndex 定位分类和商品，type 为操作类型，
 * count 为数量，scanType 为扫码方式，skuId/bagInfoList 为相关商品和分袋信息
 */
public class SkuOperationEvent {
    public int fatherIndex;
    public int sonIndex;
    public int type;
    public int count;
    public int scanType;
    public String skuId;
    public ArrayList<BagInfo> bagInfoList;

    public SkuOperationEvent(int fatherIndex, int sonIndex, int type, int count) {
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type = type;
        this.count = count;
    }

    /**
     * Sets scanType here; skuId and bagInfoList stay null on this path.
     */
    public SkuOperationEvent(int fatherIndex, int sonIndex, int type, int count, int scanType) {
        this(fatherIndex, sonIndex, type, count);
        this.scanType = scanType;
    }

    /**
     * scanType stays 0 on this path.
     */
    public SkuOperationEvent(int fatherIndex, int sonIndex, int type, int count, String skuId) {
        this(fatherIndex, sonIndex, type, count);
        this.skuId = skuId;
    }

    /**
     * Builds on the skuId constructor, so scanType is 0 here too; the bag list is stored by
     * reference.
     */
    public SkuOperationEvent(int fatherIndex, int sonIndex, int type, int count, String skuId, ArrayList<BagInfo> bagInfoList) {
        this(fatherIndex, sonIndex, type, count, skuId);
        this.bagInfoList = bagInfoList;
    }
}
