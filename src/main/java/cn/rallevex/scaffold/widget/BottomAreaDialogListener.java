/*
 * Callback receiving BottomAreaDialog's picks: province, city, then area when one exists.
 */
package cn.rallevex.scaffold.widget;

import cn.rallevex.scaffold.entity.BDAddressLibResult;

import java.util.List;

public interface BottomAreaDialogListener {
    void onSelectedClick(List<BDAddressLibResult.BDAddressLib> list);
}
