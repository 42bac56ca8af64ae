/*
 * Generic callback that hands two integer values to whatever implements it.
 */
package cn.rallevex.stockmanager.listener;

public interface HandleTwoIntListener {
    void onHandle(int param1, int param2);
}
