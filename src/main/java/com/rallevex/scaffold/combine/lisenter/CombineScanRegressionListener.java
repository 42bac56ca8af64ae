/*
 * Single retry callback that carries a parent index and a child index.
 */
package com.rallevex.scaffold.combine.lisenter;

public interface CombineScanRegressionListener {
    void retryCallBack(int parentIndex, int childIndex);
}
