/*
 * Single callback that reports a selected list position.
 */
package com.rallevex.scaffold.combine.lisenter;

public interface CombineScanSortingListener {
    void onSelectItem(int position);
}
