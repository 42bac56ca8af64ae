/*
 * Reports a new integer sale status for the item at a given position.
 */
package cn.rallevex.stockmanager.listener;

/**商品售卖状态变更*/
public interface GoodsSaleStatusChangeListener {
    void onSaleStatusChange(int position, int saleStatus);
}
