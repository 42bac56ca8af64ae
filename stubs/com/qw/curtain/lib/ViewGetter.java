package com.qw.curtain.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the guide-overlay library's ViewGetter: the item view shown at a position of a list.
 */
public class ViewGetter {

    public static View getFromAdapterView(AdapterView<?> adapterView, int position) {
        return adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
    }
}
