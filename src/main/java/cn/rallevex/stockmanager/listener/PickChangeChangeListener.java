/*
 * Callback that forwards a RedDotEvent object to the implementing page.
 */
package cn.rallevex.stockmanager.listener;

import cn.rallevex.scaffold.listener.RedDotEvent;

/**
 * 通知待拣货页面，toast提示拣货分拨管理更改成功
 */

public interface PickChangeChangeListener {

    void pickChange(RedDotEvent redDotEvent);
}
