/*
 * One-field event carrying the id string of the long-pressed item.
 */
package cn.rallevex.scaffold.listener;

/**
 * 长按拣货商品查看详情：skuId 商品
 */
public class PickDetailLongClickEvent {
    public String skuId;

    public PickDetailLongClickEvent(String skuId) {
        this.skuId = skuId;
    }
}
