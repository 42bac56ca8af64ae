/*
 * One-method callback that hands its implementer no data.
 */
package cn.rallevex.stockmanager.stocktaking;

public interface SetRealityGoodsListener {
    void onRealityGoodsCount();
}
