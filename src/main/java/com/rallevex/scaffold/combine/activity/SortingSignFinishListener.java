/*
 * Row callbacks for sorting and packing goods; operationAction is optional and does nothing by
 * default.
 */
package com.rallevex.scaffold.combine.activity;

/**
 * 分拣/打包商品行的操作回调
 */
public interface SortingSignFinishListener {
    void sortingSign(int position, int state);

    void sortingGoodsImage(int position);

    /** actionType 1 修改，2 标记 */
    default void operationAction(int actionType, int position) {
    }
}
