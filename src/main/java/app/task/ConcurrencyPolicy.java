/*
 * Decides whether a mission may start, given the per-type running counts, and sizes the worker
 * pool through getMaxConcurrency.
 */
package app.task;

import com.baidu.android.captain.Mission;
import com.baidu.android.captain.MissionType;

import java.util.Map;

/**
 * 限流策略
 */
public interface ConcurrencyPolicy {
    boolean canStart(Mission mission, Map<MissionType, Integer> runningCount);

    int getMaxConcurrency();
}
