/*
 * Background loop that fetches sample data from DataSender once per interval and hands any
 * non-empty string to SampleProcessor. Setting running to false ends the loop after the current
 * sleep; setting paused skips fetching but keeps the loop sleeping.
 */
package com.baidu.crabsdk.metrics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.crabsdk.sender.DataSender;
import com.baidu.crabsdk.util.SampleProcessor;

public final class SamplingThread extends Thread {
    public boolean running;
    public long intervalSec;
    public boolean paused;

    /**
     * The default interval is 900 seconds, that is 15 minutes.
     */
    public SamplingThread() {
        this(900);
    }

    public SamplingThread(int intervalSec) {
        this.running = true;
        this.paused = false;
        this.intervalSec = intervalSec;
    }

    @Override
    public final void run() {
        while (this.running) {
            if (!this.paused) {
                String data = DataSender.getSampleData();
                if (!TextUtils.isEmpty(data)) {
                    SampleProcessor.process(data);
                }
            }
            // The thread sleeps even while paused, so the flags are rechecked once per interval.
            // For example, 900 seconds becomes a sleep of 900000 ms.
            SystemClock.sleep(this.intervalSec * 1000);
        }
    }
}
