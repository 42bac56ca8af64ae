/*
 * No-argument callback signalling that more items should be loaded.
 */
package cn.rallevex.stockmanager.listener;

public interface LoadMoreListener {
    void loadMore();
}
