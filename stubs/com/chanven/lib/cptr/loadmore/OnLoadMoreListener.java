package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library's load-more callback: called when the list is scrolled
 * to its end while load-more is on and more data is expected.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
