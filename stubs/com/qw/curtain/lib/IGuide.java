package com.qw.curtain.lib;

import android.view.View;

/**
 * Stand-in for the guide-overlay library's IGuide: the shown guide, as its callbacks get it.
 */
public interface IGuide {
    <T extends View> T findViewByIdInTopView(int id);

    void dismissGuide();
}
