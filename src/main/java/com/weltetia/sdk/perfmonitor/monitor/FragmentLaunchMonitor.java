/*
 * Tracks one fragment launch. start holds the fragment by soft reference and stamps the launch
 * start time. Render, request, response, extra and trace-time calls act only when their key
 * matches that fragment. The match uses the page id registered through onFragmentInit for the
 * fragment's identity hash, falling back to its class name. A separate per-activity record lists
 * the fragments added while that activity lives. Most work is posted to mHandler and skipped when
 * it is null.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.weltetia.sdk.perfmonitor.Reporter;
import com.weltetia.sdk.perfmonitor.strategy.FragmentLaunchMonitorStrategy;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLaunchMonitor extends LaunchMonitor<FragmentLaunchMonitorStrategy> {

    // key: fragmentHash
    // value: fragmentKey
    private SparseArray<String> mFragmentKeys;

    /**
     * Set and cleared on the calling thread in start and onPause, whereas the key map changes only
     * inside posted runnables.
     */
    private SoftReference<Fragment> fragmentSoftReference;


    /**
     * Keyed by the host activity's identity hash; each list holds identity hashes of fragments
     * recorded for that activity.
     */
    private SparseArray<List<Integer>> launchFragmentRecords;

    public FragmentLaunchMonitor(Context context, Reporter reporter) {
        super(reporter);
        mStrategy = new FragmentLaunchMonitorStrategy(context);
    }

    public void onActivityCreate(Activity activity) {
        if (launchFragmentRecords == null) {
            launchFragmentRecords = new SparseArray<>();
        }
        // A fresh empty list is stored each time, so calling this again for the same activity
        // instance discards its earlier records.
        launchFragmentRecords.put(System.identityHashCode(activity), new LinkedList<Integer>());
    }

    public void onActivityDestroy(Activity activity) {
        if (launchFragmentRecords != null) {
            launchFragmentRecords.remove(System.identityHashCode(activity));
        }
    }

    public void onFragmentInit(Fragment fragment, final String pageId) {
        if (mHandler == null) {
            return;
        }
        // The hash is taken on the calling thread, so the posted runnable captures only an int and
        // the page id, not the fragment.
        final int code = System.identityHashCode(fragment);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFragmentKeys == null) {
                    mFragmentKeys = new SparseArray<>();
                }
                // A later call for the same fragment overwrites its page id.
                mFragmentKeys.put(code, pageId);
            }
        });
    }

    public void onFragmentDestroy(Fragment fragment) {
        if (mHandler == null) {
            return;
        }
        final int code = System.identityHashCode(fragment);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFragmentKeys != null) {
                    mFragmentKeys.remove(code);
                }
            }
        });
    }

    public void onFragmentRender(final String key) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Fragment collectingFragment = getCollectingFragment();
                if (collectingFragment == null) {
                    return;
                }
                int code = System.identityHashCode(collectingFragment);
                // For example, a fragment registered with page id "home" matches only key "home".
                // An unregistered one matches only a key equal to its fully qualified class name.
                String pageId = mFragmentKeys != null ? mFragmentKeys.get(code) : null;
                if (pageId != null) {
                    if (pageId.equals(key)) {
                        onRender(ReportType.STARTUP);
                    }
                } else {
                    if (key.equals(collectingFragment.getClass().getName())) {
                        onRender(ReportType.STARTUP);
                    }
                }
            }
        });
    }

    /**
     * Uses the same matching rule as onFragmentRender before forwarding functionId to the
     * inherited onRequest.
     */
    public void onRequest(final String key, final String functionId) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Fragment collectingFragment = getCollectingFragment();
                if (collectingFragment == null) {
                    return;
                }
                int code = System.identityHashCode(collectingFragment);
                String pageId = mFragmentKeys != null ? mFragmentKeys.get(code) : null;
                if (pageId != null) {
                    if (pageId.equals(key)) {
                        onRequest(functionId);
                    }
                } else {
                    if (key.equals(collectingFragment.getClass().getName())) {
                        onRequest(functionId);
                    }
                }
            }
        });
    }

    /**
     * Uses the same matching rule and forwards the error code and message unchanged.
     */
    public void onResponse(final String key, final String functionId, final int errCode,
            final String errMsg) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Fragment collectingFragment = getCollectingFragment();
                if (collectingFragment == null) {
                    return;
                }
                int code = System.identityHashCode(collectingFragment);
                String pageId = mFragmentKeys != null ? mFragmentKeys.get(code) : null;
                if (pageId != null) {
                    if (pageId.equals(key)) {
                        onResponse(functionId, errCode, errMsg);
                    }
                } else {
                    if (key.equals(collectingFragment.getClass().getName())) {
                        onResponse(functionId, errCode, errMsg);
                    }
                }
            }
        });
    }

    /**
     * Silently does nothing when the fragment has no host activity or onActivityCreate was never
     * called for that host.
     */
    public void addFragmentToRecord(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }

        if (launchFragmentRecords != null) {
            List<Integer> fragmentList = launchFragmentRecords.get(
                    System.identityHashCode(fragment.getActivity()));
            if (fragmentList != null) {
                // Duplicates are not checked, so recording a fragment twice stores two entries.
                fragmentList.add(System.identityHashCode(fragment));
            }
        }


    }

    /**
     * True only while the host activity's list, created by onActivityCreate and not yet removed,
     * contains the fragment's identity hash.
     */
    public boolean isFragmentRecorded(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.getActivity() == null) {
            return false;
        }

        if (launchFragmentRecords != null) {
            List<Integer> fragmentList = launchFragmentRecords.get(
                    System.identityHashCode(fragment.getActivity()));
            if (fragmentList != null) {
                if (fragmentList.contains(System.identityHashCode(fragment))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getFragmentName(Fragment fragment) {
        // The fully qualified class name. It is both the name given to start and the fallback key
        // when no page id is registered.
        return fragment.getClass().getName();
    }

    public Fragment getCollectingFragment() {
        return fragmentSoftReference != null ? fragmentSoftReference.get() : null;
    }

    public boolean isCollecting(Fragment fragment) {
        // Identity comparison. Passing null yields true when a reference exists but its fragment
        // has been reclaimed.
        return fragmentSoftReference != null && fragmentSoftReference.get() == fragment;
    }

    public boolean isFragmentContainer(Activity activity) {
        if (mStrategy != null) {
            // The decision is delegated to the strategy by activity name; without a strategy the
            // answer is false.
            return mStrategy.isFragmentContainer(getActivityName(activity));
        } else {
            return false;
        }
    }

    /**
     * extraInfo is created on demand. A JSONException from put is printed and the value is
     * dropped.
     */
    public void addExtra(final String fragmentKey, final String key, final String value) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Fragment collectingFragment = getCollectingFragment();
                if (collectingFragment == null) {
                    return;
                }


                int code = System.identityHashCode(collectingFragment);
                String pageId = mFragmentKeys != null ? mFragmentKeys.get(code) : null;
                if (pageId != null) {
                    // Besides the key match, a launch entity must exist; otherwise the extra is
                    // discarded.
                    if (pageId.equals(fragmentKey) && mLaunchEntity != null) {
                        if (mLaunchEntity.extraInfo == null) {
                            mLaunchEntity.extraInfo = new JSONObject();
                        }
                        try {
                            mLaunchEntity.extraInfo.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (fragmentKey.equals(collectingFragment.getClass().getName())) {
                        if (mLaunchEntity != null) {
                            if (mLaunchEntity.extraInfo == null) {
                                mLaunchEntity.extraInfo = new JSONObject();
                            }
                            try {
                                mLaunchEntity.extraInfo.put(key, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike addExtra, customTraces is never created here, so the time is recorded only when the
     * entity already has that map.
     */
    public void addTraceTime(final String fragmentKey, final String key, final long value) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Fragment collectingFragment = getCollectingFragment();
                if (collectingFragment == null) {
                    return;
                }

                int code = System.identityHashCode(collectingFragment);
                String pageId = mFragmentKeys != null ? mFragmentKeys.get(code) : null;
                if (pageId != null) {
                    if (pageId.equals(fragmentKey) && mLaunchEntity != null
                            && mLaunchEntity.customTraces != null) {
                        mLaunchEntity.customTraces.put(key, value);
                    }
                } else {
                    if (fragmentKey.equals(collectingFragment.getClass().getName())) {
                        if (mLaunchEntity != null && mLaunchEntity.customTraces != null) {
                            mLaunchEntity.customTraces.put(key, value);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared at once rather than posted, so runnables still queued find no collecting
        // fragment and return early.
        fragmentSoftReference = null;
        // The current launch is handed to onInterrupted as a STARTUP report type.
        onInterrupted(ReportType.STARTUP);
    }

    public void start(final Fragment fragment) {
        super.start(getFragmentName(fragment));
        // The reference is set even when mHandler is null, though the start time is then not
        // stamped.
        fragmentSoftReference = new SoftReference<>(fragment);
        if (mHandler == null) {
            return;
        }
        // The time is read before posting, so handler queue delay does not shift the recorded
        // start.
        final long curTime = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLaunchEntity.start = curTime;
            }
        });
    }


    public boolean shouldMonitorForFragment(Fragment fragment) {
        if (mStrategy == null) {
            return false;
        }
        // Without a strategy no fragment is monitored; otherwise the strategy decides from the
        // fragment object itself.
        return mStrategy.shouldMonitorForPage(fragment);
    }
}
