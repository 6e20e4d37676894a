/*
 * Schedules one delayed update check when the server asks for a quota delay. Only the earliest
 * pending deadline is kept, in a static field shared by all instances.
 */
package ota.task;

import app.update.CheckUpdateCommand;
import app.update.CommandDispatcher;
import log.OtaLogger;
import ota.core.TaskExecutor;

import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QuotaDelayScheduler {
    /**
     * Wall-clock time in milliseconds of the earliest pending job, or 0 when none is pending. It
     * is static because each ControlRequest creates a new scheduler.
     */
    public volatile static long nextQuotaTime = 0;

    public QuotaDelayScheduler() {
    }

    /**
     * 定时设置任务.
     *
     * @param productId   产品Id.
     * @param channelId   渠道Id.
     * @param delaySecond 延时秒数.
     */
    public void scheduleQuotaDelay(final String productId, final String channelId,
                                   long delaySecond) {
        OtaLogger.infoFormat("quota delaySecond=%d", delaySecond);
        // Delays under 60 seconds are ignored.
        if (delaySecond < 60) {
            return;
        }
        final long quotaTime = System.currentTimeMillis() + delaySecond * 1000;
        // A deadline equal to or later than the pending one is dropped. Example: with a job
        // pending at now+300 s, a new 120 s delay schedules a job and becomes the deadline. The
        // old job still runs, but its time no longer matches, so it leaves the field alone.
        if (nextQuotaTime != 0 && quotaTime >= nextQuotaTime) {
            return;
        }
        nextQuotaTime = quotaTime;
        OtaLogger.infoFormat("schedule quotaDelayJob(%d)", delaySecond);
        TaskExecutor pool = TaskExecutor.getInstance();
        Runnable quotaDelayJob = new Runnable() {

            @Override
            public void run() {
                // Cleared first when this is the pending job, so the check this job starts can
                // schedule a new delay.
                if (nextQuotaTime == quotaTime) {
                    nextQuotaTime = 0;
                }
                OtaLogger.infoFormat("quotaDelayJob begin[%s-%s]", productId, channelId);
                CheckUpdateCommand command = new CheckUpdateCommand(productId, channelId, true,
                        true, new QuotaDelayListener(QuotaDelayScheduler.this));
                CommandDispatcher.getInstance().putCommand(command);
            }
        };
        // Only null-checks TaskExecutor. The job runs on its own executor below.
        Objects.requireNonNull(pool);
        // A fresh one-thread executor is created for each job. shutdown does not cancel the
        // delayed job, because ScheduledThreadPoolExecutor runs existing delayed tasks after
        // shutdown by default. The thread ends after the job.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(quotaDelayJob, delaySecond * 1000, TimeUnit
                .MILLISECONDS);
        executor.shutdown();
    }

}
