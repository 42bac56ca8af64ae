/*
 * Callback for a stocktaking item tap, given its position and a type code.
 */
package cn.rallevex.stockmanager.stocktaking;

public interface StockTakingItemClickListener {
    void onItemClick(int index,int type);
}
