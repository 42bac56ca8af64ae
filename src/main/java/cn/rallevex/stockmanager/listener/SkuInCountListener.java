/*
 * Callback that receives a single list position.
 */
package cn.rallevex.stockmanager.listener;

public interface SkuInCountListener {
    void inCount(int position);
}
