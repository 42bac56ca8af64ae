/*
 * Callback that reports a new count for the item at a given list position.
 */
package cn.rallevex.stockmanager.listener;

/**更改数量的回调*/
public interface ChangeCountLisenter {

    void changeCount(int position, int count);
}
