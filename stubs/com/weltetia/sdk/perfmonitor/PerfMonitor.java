package com.weltetia.sdk.perfmonitor;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the performance monitor's entry point (its PerfMonitor class is not in the tree; the
 * monitors it would drive are not started). Nothing is measured or sent.
 */
public class PerfMonitor {
    private static final PerfMonitor INSTANCE = new PerfMonitor();

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    public void onRender(Activity activity) {
    }

    public void fragmentInit(Fragment fragment, String name) {
    }

    public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }

    public void onUnitRequest(String pageName, String functionId) {
    }

    public void onUnitResponse(String pageName, String functionId) {
    }

    public void onUnitResponse(String pageName, String functionId, int code, String msg) {
    }
}
