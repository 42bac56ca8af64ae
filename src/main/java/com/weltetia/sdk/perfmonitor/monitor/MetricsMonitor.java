/*
 * Gathers CPU, memory and thread samples while an activity is monitored and sends them in a single
 * report. The constructor gives the strategy a callback that creates a reader for each enabled
 * config. After that, start and stop drive whichever readers exist. Readers push samples into the
 * three data callbacks, which create their entities on first use. report sends the entities' text
 * plus any captured URL, then drops the entities. If start runs before the strategy has delivered
 * its configs, no reader exists yet and none is started.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.content.Context;

import com.weltetia.sdk.perfmonitor.Reporter;
import com.weltetia.sdk.perfmonitor.entity.CpuEntity;
import com.weltetia.sdk.perfmonitor.entity.MemEntity;
import com.weltetia.sdk.perfmonitor.entity.ThreadEntity;
import com.weltetia.sdk.perfmonitor.reader.CpuReader;
import com.weltetia.sdk.perfmonitor.reader.MemReader;
import com.weltetia.sdk.perfmonitor.reader.ThreadReader;
import com.weltetia.sdk.perfmonitor.strategy.MetricsMonitorStrategy;

import java.util.HashMap;
import java.util.Set;

public class MetricsMonitor extends BaseMonitor<MetricsMonitorStrategy>
        implements CpuReader.OnDataReadListener, MemReader.OnDataReadListener, ThreadReader.OnDataReadListener {

    /**
     * Called only when memory use rises above the maximum bound, so a URL is captured only during
     * memory pressure; without a provider no URL is ever recorded.
     */
    public interface CurrentWebViewUrlProvider {
        String getUrl();
    }

    private CpuReader mCpuReader;
    private MemReader mMemReader;
    private ThreadReader mThreadReader;

    private CpuEntity mCpuEntity;
    private MemEntity mMemEntity;
    private ThreadEntity mThreadEntity;
    private String mCurrentWebViewUrl;

    private CurrentWebViewUrlProvider mCurrentWebViewUrlProvider;

    public MetricsMonitor(Context context, Reporter reporter, CurrentWebViewUrlProvider currentWebViewUrlProvider) {
        super(reporter);

        this.mCurrentWebViewUrlProvider = currentWebViewUrlProvider;

        // A reader is built only when its config is non-null and enabled. A missing or disabled
        // config leaves that reader null, and the null checks in start and stop then skip it.
        mStrategy = new MetricsMonitorStrategy(context, new MetricsMonitorStrategy.OnConfigsReadyListener() {
            @Override
            public void onConfigsReady(MetricsMonitorStrategy.MetricMonitorConfig cpuConfig, MetricsMonitorStrategy.MetricMonitorConfig memConfig, MetricsMonitorStrategy.MetricMonitorConfig threadConfig) {
                if (cpuConfig != null && cpuConfig.isEnabled) {
                    mCpuReader = new CpuReader(context, cpuConfig.readDelay, cpuConfig.readInterval, MetricsMonitor.this);
                }

                if (memConfig != null && memConfig.isEnabled) {
                    mMemReader = new MemReader(context, memConfig.readDelay, memConfig.readInterval, MetricsMonitor.this);
                }

                if (threadConfig != null && threadConfig.isEnabled) {
                    mThreadReader = new ThreadReader(context, threadConfig.readDelay, threadConfig.readInterval, MetricsMonitor.this);
                }
            }
        });

    }

    public void start(Activity activity) {
        // The base monitor gets the page name derived from the activity before any reader begins
        // producing samples.
        super.start(getActivityName(activity));
        if (mCpuReader != null) {
            mCpuReader.start();
        }

        if (mMemReader != null) {
            mMemReader.start();
        }

        if (mThreadReader != null) {
            mThreadReader.start();
        }
    }

    @Override
    public void stop() {
        super.stop();

        if (mCpuReader != null) {
            mCpuReader.stop();
        }

        if (mMemReader != null) {
            mMemReader.stop();
        }

        if (mThreadReader != null) {
            mThreadReader.stop();
        }
    }

    public boolean shouldMonitorForActivity(Activity activity) {
        // Uses the same activity-to-name mapping as start, so this check and the started page
        // match.
        return shouldMonitorForPage(getActivityName(activity));
    }

    @Override
    public void onCpuDataRead(float cpuUsage) {
        if (mCpuEntity == null) {
            mCpuEntity = new CpuEntity();
        }
        // The entity stores a whole number, for example 12.5 becomes 13 and 12.4 becomes 12.
        mCpuEntity.setData(Math.round(cpuUsage));
    }

    @Override
    public void onMemDataRead(long usedMem, long appMaxMem, long deviceAvailableMem) {
        if (mMemEntity == null) {
            // The listener belongs to this first entity and lives until report discards the
            // entity. Each above-max event overwrites the previously captured URL, and below-min
            // events are ignored.
            mMemEntity = new MemEntity(new MemEntity.OnExceedBoundListener() {
                @Override
                public void onAboveMax(long usedMem, long maxMem) {
                    if (mCurrentWebViewUrlProvider != null) {
                        mCurrentWebViewUrl = mCurrentWebViewUrlProvider.getUrl();
                    }
                }

                @Override
                public void onBelowMin(long usedMem, long maxMem) {

                }
            });
        }
        mMemEntity.setData(usedMem, appMaxMem, deviceAvailableMem);
    }

    @Override
    public void onThreadDataRead(Set<Thread> threads) {
        if (mThreadEntity == null) {
            mThreadEntity = new ThreadEntity();
        }
        mThreadEntity.setData(threads);
    }

    public void report() {
        // Both times must be nonzero, meaning the session has been started and stopped; otherwise
        // nothing is sent.
        if (mStartTime == 0 || mStopTime == 0) {
            return;
        }

        // Very short sessions are skipped, for example start 5000 and stop 5800 differ by 800 and
        // produce no report.
        if ((mStopTime - mStartTime) < 1000) {
            return;
        }

        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("chId", "3");
        if (mCpuEntity != null) {
            subMap.put("cpuInfo", mCpuEntity.toString());
        }
        if (mMemEntity != null) {
            subMap.put("memInfo", mMemEntity.toString());
        }
        if (mThreadEntity != null) {
            subMap.put("threadInfo", mThreadEntity.toString());
        }
        if (mCurrentWebViewUrl != null) {
            subMap.put("url", mCurrentWebViewUrl);
        }

        reportInternal(subMap);

        // Clearing the entities makes the next session collect fresh samples. mCurrentWebViewUrl
        // is not cleared here, so a captured URL carries into later reports until it is
        // overwritten.
        mCpuEntity = null;
        mThreadEntity = null;
        mMemEntity = null;
    }
}
