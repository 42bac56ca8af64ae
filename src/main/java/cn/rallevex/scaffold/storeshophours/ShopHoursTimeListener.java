/*
 * Callback through which the shop-hours adapter reports clicks on its row controls.
 */
package cn.rallevex.scaffold.storeshophours;

import android.view.View;

public interface ShopHoursTimeListener {
    void onViewClick(View v);
}
