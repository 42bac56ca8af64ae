/*
 * Single-method callback carrying a row position and an all-selected flag.
 */
package cn.rallevex.scaffold.listener;

/**
 * 批量管理中一个商品被选中或取消
 */
public interface BatchManageItemSelectListener {
    void onBatchManageItemSelectCallBack(int position, boolean isAllSelect);
}
