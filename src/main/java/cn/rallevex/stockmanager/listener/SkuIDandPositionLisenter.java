/*
 * Callback that pairs a list position with a numeric SKU id.
 */
package cn.rallevex.stockmanager.listener;

/**检测指定的SKU是否已经在列表中*/
public interface SkuIDandPositionLisenter {

    void onHandle(int position, long skuID);
}
