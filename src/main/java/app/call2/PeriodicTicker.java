/*
 * Calls a Runnable at a fixed interval on the Handler's looper thread, keeping ticks on a grid
 * measured in uptime milliseconds from start. start resets the grid and ticks at once. Each tick
 * posts the next before running the callback. stop removes the pending post and clears running,
 * which also halts a tick already dispatched.
 */
package app.call2;

import android.os.Handler;
import android.os.SystemClock;

public class PeriodicTicker extends Handler {

    public Runnable tickCallback;

    public boolean running = false;
    public long intervalMillis = 0;
    public long lastTickTime = 0;

    public Runnable tickRunnable;

    /**
     * 构造 PeriodicTicker
     *
     * @param callback 定时触发的回调
     */
    public PeriodicTicker(Runnable callback) {
        // Handler's no-argument constructor binds to the calling thread's looper, so this must be
        // constructed on a looper thread.
        tickCallback = callback;
        tickRunnable = new TickRunnable();
    }

    /**
     * 停止定时器
     */
    public void stop() {
        removeCallbacks(tickRunnable);
        running = false;
    }


    /**
     * 启动定时器
     *
     * @param interval 定时器周期间隔
     * @return 周期间隔不大于0时返回false，否则启动定时器并返回true
     */
    public boolean start(long interval) {
        if (interval <= 0) {
            return false;
        }
        // 确保已经没有运行中的定时器
        stop();
        intervalMillis = interval;
        lastTickTime = SystemClock.uptimeMillis();
        running = true;
        // The callback runs immediately here, before the first interval has passed.
        scheduleNextTick();
        return true;
    }

    public static void runTick(PeriodicTicker ticker) {
        ticker.scheduleNextTick();
    }

    /**
     * 预定下一次定时并调用定时器回调方法
     */
    public final void scheduleNextTick() {
        // The next tick is posted before the callback runs, so a stop() from inside the callback
        // removes it.
        if (!running) {
            return;
        }
        // 预定下一次定时
        long nextTick = lastTickTime + intervalMillis;
        // 如果当前时间已经超过预定下一次定时，则重设预定下一次定时
        long curTime = SystemClock.uptimeMillis();
        // Missed slots are skipped, not replayed: lastTickTime 1000, interval 300 and now 1750
        // step through 1300 and 1600 to 1900.
        while (curTime >= nextTick) {
            nextTick += intervalMillis;
        }
        // 定时下一次运行
        postAtTime(tickRunnable, nextTick);

        // 记录发送定时的时间
        lastTickTime = nextTick;
        // 调用定时回调
        tickCallback.run();
    }

    public class TickRunnable implements Runnable {

        @Override
        public void run() {
            runTick(PeriodicTicker.this);
        }
    }
}
