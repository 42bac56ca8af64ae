package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's PtrHandler (com.chanven.lib.cptr, not served on Maven
 * Central): says whether the content may be pulled down, and starts a refresh.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    void onRefreshBegin(final PtrFrameLayout frame);
}
