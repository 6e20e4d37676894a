/*
 * Per-type limits derived from the processor count. canStart both checks the limit and, on
 * success, increments the running count for that type, so every true result must later be matched
 * by ConcurrencyCounters.release.
 */
package app.task;

import com.baidu.android.captain.Mission;
import com.baidu.android.captain.MissionType;

import java.util.Map;

public class DefaultConcurrencyPolicy implements ConcurrencyPolicy {
    public int cpuLimit;
    public int ioLimit;
    public int backgroundLimit;

    public DefaultConcurrencyPolicy() {
        // Example with 4 processors: ioLimit 8, cpuLimit 4, backgroundLimit 3. With 1 processor
        // the limits are 2, 1 and 1, so no limit drops below one.
        int processors = Math.max(1, Runtime.getRuntime().availableProcessors());
        this.ioLimit = Math.max(2, processors * 2);
        this.cpuLimit = processors;
        this.backgroundLimit = Math.max(1, processors - 1);
        CaptainLog.log("processor quantity：", String.valueOf(processors),
                " max parallel cpu intensive task quantity：", String.valueOf(cpuLimit),
                " max parallel IO task quantity：", String.valueOf(ioLimit),
                " max parallel background task quantity：", String.valueOf(backgroundLimit));
    }

    @Override
    public boolean canStart(Mission mission, Map<MissionType, Integer> runningCount) {
        switch (mission.getType()) {
            case CPU:
                return ConcurrencyCounters.tryAcquire(runningCount, MissionType.CPU, cpuLimit);
            case BACKGROUND:
                return ConcurrencyCounters.tryAcquire(runningCount, MissionType.BACKGROUND, backgroundLimit);
            case IO:
                return ConcurrencyCounters.tryAcquire(runningCount, MissionType.IO, ioLimit);
            // Any other type, such as UI, starts without a limit and without touching the
            // counters.
            default:
                return true;
        }
    }

    @Override
    public int getMaxConcurrency() {
        // Used as the worker pool size. With the values set by the constructor, ioLimit is never
        // below cpuLimit, so this returns ioLimit (8 with 4 processors).
        return Math.max(ioLimit, cpuLimit);
    }
}
