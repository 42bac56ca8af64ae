/*
 * Callback contract with two methods: one takes an action type and a sku count, the other takes
 * nothing.
 */
package com.rallevex.scaffold.combine.lisenter;

public interface CombineModifySkuListener {
    void actionCallBack(int actionType, int skuNum);

    void exchangeAction();
}
