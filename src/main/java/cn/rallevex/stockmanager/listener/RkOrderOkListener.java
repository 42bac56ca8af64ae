/*
 * No-argument callback that signals an order is done.
 */
package cn.rallevex.stockmanager.listener;

public interface RkOrderOkListener {

    void orderOk();
}
