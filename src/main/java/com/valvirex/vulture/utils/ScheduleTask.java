/*
 * Repeats jobs on a background handler with a delay and a retry cap for each task. Each task adds
 * itself to a static list when it is built, and setJob runs the job at once. Each postTask call
 * then either schedules the next run after the timeout or, when repetition is off or used up,
 * drops the task. A static network flag stops repetition while the network is down and, on
 * reconnect, reruns every registered job at once. Runs started by setJob happen on the caller's
 * thread; all other runs happen on the handler's thread.
 */
package com.valvirex.vulture.utils;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScheduleTask {

    private static final String JOB_REPEAT = "job_repeat";
    private static final int SCHECULE_REPEAT_WHAT = 1;
    private static ThreadedHandler handler;

    private static final int SCHECULE_RESTART_TASK_WHAT = 2;

    public static final int REPEAT = 0;

    /**
     * Attempts made so far; each run from setJob, postJob or a network restart adds one.
     */
    private int count = 0; // 次数
    /**
     * Zero means no limit.
     */
    private int maxRetry = 0; // 最大次数
    private Job myJob;
    private static boolean networkInactive;

    private static List<ScheduleTask> tasks = new CopyOnWriteArrayList<>();

    static {
        handler = ThreadedHandler.create("ScheduleTask", 10, new ScheduleCallBack());
    }

    /**
     * Delayed entry point posted by postJob; it reads myJob only when it fires, so a task cleared
     * in the meantime does nothing.
     */
    Runnable job = new Runnable() {

        @Override
        public void run() {
            if(myJob != null)
                myJob.doJob(ScheduleTask.this);
        }
    };

    /**
     *
     * @param second second 超时周期 单位(s)
     * @param retry retry 重试次数
     */
    public ScheduleTask(int second, int retry) {
        // Stored in milliseconds, so 5 s becomes 5000. The timeout field initializer below runs
        // before this constructor body, so this value is the one kept.
        this.timeout = 1000 * second;
        this.maxRetry = retry;
        tasks.add(this);
    }

    public static void postTask(ScheduleTask task, boolean repeat) {
        Message msg = Message.obtain();
        msg.what = SCHECULE_REPEAT_WHAT;
        msg.obj = task;
        msg.getData().putBoolean(JOB_REPEAT, repeat);
        handler.sendMessage(msg);
    }

    private int timeout = 0;

    public void setJob(Job job) {
        myJob = job;
        if(myJob != null) {
            count++;
            job.doJob(ScheduleTask.this);
        }
    }

    public interface Job {
        void doJob(ScheduleTask task);
    }

    private void postJob() {
        // Removing the pending run first keeps at most one pending run for this task.
        handler.removeCallbacks(job);
        if(myJob != null) {
            count++;
            handler.postDelayed(job, timeout);
        }
    }

    private boolean shouldRepeat() {
        // With retry 3: setJob makes count 1, two reposts make it 2 and then 3, and the next
        // repeat request finds 3 < 3 false, so the job runs three times in all.
        return !networkInactive && (maxRetry == 0 ? true : count < maxRetry);
    }

    private static class ScheduleCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SCHECULE_REPEAT_WHAT:
                    boolean repeat = msg.getData().getBoolean(JOB_REPEAT);
                    ScheduleTask task = (ScheduleTask) msg.obj;
                    if(task != null) {
                        if(repeat && task.shouldRepeat()) {
                            task.postJob();
                        } else {
                            // A finished task leaves the restart list and loses its job.
                            tasks.remove(task);
                            task.myJob = null;
                        }
                    }
                    break;
                case SCHECULE_RESTART_TASK_WHAT:
                    // Restarts skip the retry check, so count can go past maxRetry here.
                    if(!networkInactive) {
                        for (ScheduleTask t : tasks) {
                            if(t != null && t.myJob != null) {
                                t.count ++;
                                t.myJob.doJob(t);
                            }
                        }
                    }
                    break;
            }
            return true;
        }
    }

    public static void handleNetWorkChanged(boolean isConnect) {
        if(!isConnect) {
            networkInactive = true;
        } else if(networkInactive) {
            networkInactive = false;
            Message message = Message.obtain();
            message.what = SCHECULE_RESTART_TASK_WHAT;
            handler.sendMessage(message);
        }
    }
}
