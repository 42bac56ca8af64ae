/*
 * Callback that reports a printing state as a single integer code.
 */
package cn.rallevex.stockmanager.listener;

public interface PrintStateListener {

    void stateListener(int state);
}
