/*
 * Event value object with three constructors: a five-argument base and two overloads that chain to
 * it, then set either scanType or bagInfoList.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import cn.rallevex.scaffold.entity.BagInfo;

import java.util.ArrayList;

/**
 * 模式5拣货商品状态变化：skuId 商品，fatherIndex/sonIndex 定位，type 操作类型，count 数量，
 * scanType 扫码方式，bagInfoList 分袋信息
 */
public class SkuOperationEventMode5 {
    public String skuId;
    public int fatherIndex;
    public int sonIndex;
    public int type;
    public int count;
    public int scanType;
    public ArrayList<BagInfo> bagInfoList;

    public SkuOperationEventMode5(String skuId, int fatherIndex, int sonIndex, int type, int count) {
        this.skuId = skuId;
        this.fatherIndex = fatherIndex;
        this.sonIndex = sonIndex;
        this.type = type;
        this.count = count;
    }

    /**
     * Chains to the base constructor, so bagInfoList stays null when only a scan type is given.
     */
    public SkuOperationEventMode5(String skuId, int fatherIndex, int sonIndex, int type, int count, int scanType) {
        this(skuId, fatherIndex, sonIndex, type, count);
        this.scanType = scanType;
    }

    /**
     * scanType stays 0 on this path; the list is stored by reference, so later changes to it show
     * through the event.
     */
    public SkuOperationEventMode5(String skuId, int fatherIndex, int sonIndex, int type, int count, ArrayList<BagInfo> bagInfoList) {
        this(skuId, fatherIndex, sonIndex, type, count);
        this.bagInfoList = bagInfoList;
    }
}
