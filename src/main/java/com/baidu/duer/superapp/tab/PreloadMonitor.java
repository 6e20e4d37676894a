/*
 * Tracks the state of preloaded tabs in a map keyed by tag, and measures dropped frames from the
 * first tab host attach. startFrameMonitor registers a Choreographer callback that counts frames
 * missed between vsyncs. On each frame it checks the 2, 3, 5 and 7 second milestones and whether
 * every tracked preload has finished, reporting the current loss rate as a statistics event for
 * each. All state is static, so monitoring runs once per process.
 */
package com.baidu.duer.superapp.tab;

import android.os.Build;
import android.view.Choreographer;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

/**
 * H5 预加载性能监控类,它主要干了以下几个事情:
 * 1、跟踪和监控预加载的网页的状态变化,记录.
 * 2、在启动后的2、3、5、7秒的时候报点一次丢帧率.
 *
 * 关于丢帧率的计算：
 * 丢帧率 = 丢帧数 / 总帧数，总帧数通过启动时间与当前时间算出来的.
 * 为了减少对UI线程的影响，只在启动后七秒内记录丢帧数，超过七秒就停止丢帧数据统计.
 */
public class PreloadMonitor {

    /**
     * Zero means not started; startFrameMonitor uses it as its run-once flag.
     */
    public static long startTimeMillis;
    public static long droppedFrames;

    /**
     * Each milestone is reported at most once, and the flags stay set for the life of the process.
     */
    public static boolean milestone2sReported;
    public static boolean milestone3sReported;
    public static boolean milestone5sReported;
    public static boolean milestone7sReported;
    public static boolean allPreloadReported;

    /**
     * Plain HashMap; an entry is created the first time any record method sees a tag.
     */
    public static final Map<String, PreloadState> preloadStates = new HashMap<>();

    /**
     * Estimates total frames from wall time at 16.6 ms each and rounds the ratio down to a
     * multiple of 5 percent. Example: after 7000 ms there are 421 frames; 30 dropped gives 0.0712,
     * which truncates to 7, then 5, so 0.05 is formatted as 5% in the default locale.
     */
    public static String getFrameLossRate() {
        long totalFrames = (long) ((System.currentTimeMillis() - startTimeMillis) / 16.6f);
        float rawValue = droppedFrames * 1.0f / totalFrames;
        float rounded = (int) (rawValue * 100f) / 5 * 5 / 100f;
        return NumberFormat.getPercentInstance().format(rounded);
    }

    /**
     * Creates an empty entry so the setters below never dereference null.
     */
    public static void ensureState(String tag) {
        if (preloadStates.get(tag) == null) {
            preloadStates.put(tag, new PreloadState());
        }
    }

    public static void recordPreloadStarted(String tag) {
        Logger2.tag("H5TAB").d("recordPreloadStarted:" + tag);
        ensureState(tag);
        preloadStates.get(tag).preloadStarted = true;
    }

    public static void recordPreloadFinished(String tag) {
        Logger2.tag("H5TAB").d("recordPreloadFinished:" + tag);
        ensureState(tag);
        preloadStates.get(tag).preloadFinished = true;
    }

    public static void recordReportFinished(String tag) {
        Logger2.tag("H5TAB").d("recordReportFinished:" + tag);
        ensureState(tag);
        preloadStates.get(tag).reportFinished = true;
    }

    public static boolean hasReportFinished(String tag) {
        Logger2.tag("H5TAB").d("hasReportPreload:" + tag);
        // Unknown tags read as false here and in the two queries below.
        PreloadState preloadState = preloadStates.get(tag);
        if (preloadState == null) {
            return false;
        }
        return preloadState.reportFinished;
    }

    public static boolean isPreloadStarted(String tag) {
        PreloadState preloadState = preloadStates.get(tag);
        if (preloadState == null) {
            return false;
        }
        return preloadState.preloadStarted;
    }

    public static boolean isPreloadFinished(String tag) {
        PreloadState preloadState = preloadStates.get(tag);
        if (preloadState == null) {
            return false;
        }
        return preloadState.preloadFinished;
    }

    public static void reportFrameLoss(String pointId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("丢帧率", getFrameLossRate());
        StatisticsUtil.reportEvent(pointId, params);
    }

    /**
     * Only the first call does anything, because startTimeMillis stays set afterwards.
     */
    public static void startFrameMonitor() {
        if (startTimeMillis > 0) { // already started.
            return;
        }
        startTimeMillis = System.currentTimeMillis();
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            // Per-callback state; zero marks the first frame, which has no gap to measure.
            long lastFrameTimeNanos = 0;

            @Override
            public void doFrame(long frameTimeNanos) {
                if (lastFrameTimeNanos > 0) {
                    // The TimeUnit conversion truncates, so a 16.9 ms gap becomes 16 and stays
                    // under the threshold.
                    long timeGapMillis =
                            TimeUnit.MILLISECONDS.convert(frameTimeNanos - lastFrameTimeNanos, TimeUnit.NANOSECONDS);
                    if (timeGapMillis > 16.6f) {
                        // Frames missed, as whole intervals in the gap minus the delivered one: a
                        // 50 ms gap counts 2, a 33 ms gap counts 1, and a 17 ms gap counts 0.
                        long dropped = Math.round(timeGapMillis / 16.6) - 1;
                        droppedFrames = droppedFrames + dropped;
                    }
                }
                lastFrameTimeNanos = frameTimeNanos;
                checkMilestones();
                checkAllPreloadsFinished();
                // The callback stops re-posting once past 7000 ms and the 7 s report is sent, so
                // the frame that sends the 7 s report is the last one.
                if (isWithinMonitorWindow() || !milestone7sReported) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
    }

    /**
     * Reports once when every tracked preload has finished; with no tags tracked yet the loop
     * finds nothing unfinished, so the report goes out on the first frame.
     */
    public static void checkAllPreloadsFinished() {
        if (allPreloadReported) {
            return;
        }
        boolean allPreloadFinished = true;
        for (PreloadState state : preloadStates.values()) {
            if (!state.preloadFinished) {
                allPreloadFinished = false;
                break;
            }
        }
        if (allPreloadFinished) {
            reportFrameLoss("a0000000056");
            allPreloadReported = true;
        }
    }

    /**
     * Checks from 7 s downward and stops at the first milestone already reported, so a late frame
     * also sends every pending lower milestone: a first check at 5200 ms reports 5 s, 3 s and 2 s
     * in one pass. Each milestone's event id depends on whether the device runs API 26 or above.
     */
    public static void checkMilestones() {
        long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
        if (milestone7sReported) {
            return;
        }
        if (elapsedMillis >= 7000) {
            reportFrameLoss(isApi26OrAbove() ? "a0000000060"
                    : "a0000000064");
            milestone7sReported = true;
        }
        if (milestone5sReported) {
            return;
        }
        if (elapsedMillis >= 5000) {
            reportFrameLoss(isApi26OrAbove() ? "a0000000059"
                    : "a0000000063");
            milestone5sReported = true;
        }
        if (milestone3sReported) {
            return;
        }
        if (elapsedMillis >= 3000) {
            reportFrameLoss(isApi26OrAbove() ? "a0000000058"
                    : "a0000000062");
            milestone3sReported = true;
        }
        if (milestone2sReported) {
            return;
        }
        if (elapsedMillis >= 2000) {
            reportFrameLoss(isApi26OrAbove() ? "a0000000057"
                    : "a0000000061");
            milestone2sReported = true;
        }
    }

    public static boolean isApi26OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Inclusive bound: exactly 7000 ms still counts as inside.
     */
    public static boolean isWithinMonitorWindow() {
        long elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;
        return elapsedTimeMillis <= 7000;
    }

    /**
     * Flags per tag, all false until the matching record call.
     */
    public static class PreloadState {
        public boolean reportFinished;
        public boolean preloadStarted;
        public boolean preloadFinished;
    }
}
