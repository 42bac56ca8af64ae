/*
 * Tracks one activity launch from start to first render. start remembers the activity by soft
 * reference. onCreate copies the previous page's name, pause time and ext into the launch entity.
 * onActivityRender reports STARTUP only when the rendered context is that same activity, and
 * onPause clears it. Every method that posts work does nothing when mHandler is null, and state
 * changes run as posted runnables in post order.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.sdk.perfmonitor.Reporter;
import com.weltetia.sdk.perfmonitor.strategy.ActivityLaunchMonitorStrategy;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * Trace launch of activity.
 */
public class ActivityLaunchMonitor extends LaunchMonitor<ActivityLaunchMonitorStrategy> {

    /**
     * Written and read only inside runnables posted to mHandler, so reads and writes are
     * serialized on that handler.
     */
    private SoftReference<Activity> mLaunchActivity;

    public ActivityLaunchMonitor(Context context, Reporter reporter) {
        super(reporter);
        mStrategy = new ActivityLaunchMonitorStrategy(context);
    }

    public void start(final Activity activity) {
        // The name-based start runs first; the activity itself is remembered only if mHandler is
        // non-null afterwards.
        start(getActivityName(activity));
        if (mHandler == null) {
            return;
        }
        final SoftReference<Activity> launchActivity = new SoftReference<>(activity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLaunchActivity = launchActivity;
            }
        });
    }

    private Activity getCollectingActivity() {
        // Null when nothing is being collected or the activity has been reclaimed.
        return mLaunchActivity != null ? mLaunchActivity.get() : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLaunchActivity = null;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Needs both the current launch entity and the previous page's info; otherwise
                // nothing is copied.
                if (mLaunchEntity == null || mLastPageInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mLastPageInfo.ext)) {
                    try {
                        if (mLaunchEntity.extraInfo == null) {
                            mLaunchEntity.extraInfo = new JSONObject();
                        }
                        mLaunchEntity.extraInfo.put("prePageExt", mLastPageInfo.ext);
                    } catch (Exception e) {
                        Log.d("PerfMonitor", e.getMessage());
                    }
                }
                mLaunchEntity.prePageName = mLastPageInfo.name;
                // The launch is measured from the previous page's pause time rather than from this
                // activity's creation.
                mLaunchEntity.start = mLastPageInfo.pauseTime;
            }
        });
    }

    public void onActivityRender(final Context context) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Identity comparison, so a render from any other activity, or one after onPause
                // cleared the reference, is ignored.
                if (getCollectingActivity() == context) {
                    onRender(ReportType.STARTUP);
                }
            }
        });
    }

    public boolean shouldMonitorForActivity(Activity activity) {
        return shouldMonitorForPage(getActivityName(activity));
    }

    public ReportType getReportTypeForActivity(Activity activity) {
        if (mStrategy == null) {
            return null;
        }
        return mStrategy.getReportTypeForPage(getActivityName(activity));
    }

    public ActivityLaunchMonitorStrategy getMonitorStrategy() {
        return mStrategy;
    }
}
