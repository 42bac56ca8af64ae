/*
 * Callback that receives the address entry whose single-choice row was tapped.
 */
package cn.rallevex.scaffold.widget;

import cn.rallevex.scaffold.entity.BDAddressLibResult;

public interface BottomAreaSingleListener {

    /**
     * 单选按钮点击
     */
    void buttonClick(BDAddressLibResult.BDAddressLib area);
}
