/*
 * Single-method callback that receives one list position from the picking screen.
 */
package cn.rallevex.stockmanager.listener;

/**
 * 拣货时滚到指定商品
 */

public interface HandlePickProductListener {
    void onHandle(int position);
}
