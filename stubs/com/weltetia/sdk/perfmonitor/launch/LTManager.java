package com.weltetia.sdk.perfmonitor.launch;

import android.content.Context;

/**
 * Stand-in for the performance monitor's launch-time manager. Nothing is measured or sent.
 */
public class LTManager {
    private static final LTManager INSTANCE = new LTManager();

    public static void init(boolean enable, Context context) {
    }

    public static LTManager getInstance() {
        return INSTANCE;
    }

    public void onTimeStart(String pageName, String step) {
    }

    public void onTimeEnd(String pageName, String step) {
    }

    public void setRedundancyTime(long redundancyTime) {
    }

    public void onLaunchEnd() {
    }

    public void onBannerEnd(String info) {
    }
}
