/*
 * One SKU's picked amount, pick time and promotion type.
 */
package cn.rallevex.scaffold.entity;

import java.util.Objects;

public class SortingPickedSkuInfo {

    public long skuId;

    /**
     * 已分拣的商品数量
     */
    public int pickedAmount;

    public long pickTime;

    public String promotionType;

    /**
     * Equality and hash use only skuId, so a HashSet or HashMap keeps one entry per SKU whatever
     * its amount.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SortingPickedSkuInfo)) return false;
        SortingPickedSkuInfo that = (SortingPickedSkuInfo) o;
        return skuId == that.skuId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(skuId);
    }
}
