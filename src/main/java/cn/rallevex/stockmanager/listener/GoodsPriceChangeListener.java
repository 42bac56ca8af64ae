/*
 * Reports an edited price, given as text, for the item at a position.
 */
package cn.rallevex.stockmanager.listener;

/**商品价格变更*/
public interface GoodsPriceChangeListener {
    void onPriceChange(int position, String price);
}
