/*
 * Process-wide entry point that owns one MissionExecutor and one MissionCenter, both built from
 * the same ConcurrencyPolicy. init must run before getInstance, which otherwise throws. Each
 * submit method wraps its argument as a CancelableTask and returns a MissionBuilder whose first
 * step is a background step; the caller chains more steps and ends with execute or a sibling.
 * cancel and shutdown forward to the center and the executor.
 */
package app.task;

import android.content.Context;

public class Captain {
    public static volatile Captain instance;

    public MissionExecutor executor;
    public MissionCenter center;

    public Captain(Context context, ConcurrencyPolicy concurrencyPolicy) {
        // A null policy falls back to DefaultConcurrencyPolicy, so the pool size and the per-type
        // limits come from one policy object.
        if (concurrencyPolicy == null) {
            concurrencyPolicy = new DefaultConcurrencyPolicy();
        }
        this.executor = new MissionExecutor(context, concurrencyPolicy);
        this.center = new MissionCenter(executor, concurrencyPolicy);
    }

    /**
     * 只初始化一次
     *
     * @param context           context
     * @param concurrencyPolicy 限流策略
     */
    public static void init(Context context, ConcurrencyPolicy concurrencyPolicy) {
        // Double-checked locking on the volatile field means the first init wins; any later call
        // is ignored, even one with another context or policy.
        if (instance == null) {
            synchronized (Captain.class) {
                if (instance == null) {
                    instance = new Captain(context, concurrencyPolicy);
                }
            }
        }
    }

    /**
     * 初始化方法
     *
     * @param context context
     */
    public static void init(Context context) {
        init(context, null);
    }

    public static Captain getInstance() {
        if (instance == null) {
            throw new RuntimeException("you need call init() in application onCreate() before call other method！");
        } else {
            return instance;
        }
    }

    /**
     * 提交一般任务
     *
     * @param runnable run
     * @return MissionBuilder
     */
    public MissionBuilder submitRunnable(Runnable runnable) {
        MissionBuilder builder = new MissionBuilder(center);
        return builder.setBackgroundTask(new RunnableTask<>(runnable));
    }

    /**
     * 提交可取消的任务
     *
     * @param runnable 可取消的任务
     * @return MissionBuilder
     */
    public MissionBuilder submitCancelable(CancelableRunnable runnable) {
        MissionBuilder builder = new MissionBuilder(center);
        return builder.setBackgroundTask(new CancelableRunnableTask<>(runnable));
    }

    public MissionBuilder submitFunction(Task task) {
        MissionBuilder builder = new MissionBuilder(center);
        return builder.setBackgroundTask(new FunctionTask<>(task));
    }

    /**
     * The task is used as given, so its own isCanceled and onCancel take effect; the wrappers used
     * by submitRunnable and submitFunction never report cancellation.
     */
    public MissionBuilder submit(CancelableTask task) {
        MissionBuilder builder = new MissionBuilder(center);
        return builder.setBackgroundTask(task);
    }

    /**
     * 取消任务
     *
     * @param ticket 任务 ticket
     */
    public void cancel(Ticket ticket) {
        if (ticket != null) {
            center.cancel(ticket);
        }
    }

    /**
     * 关闭所有任务
     */
    public void shutdown() {
        // The center is cleared first, which resets the running counts and drops pending missions,
        // and then the worker pool is stopped. A later delivery rebuilds the pool through
        // ensureRunning.
        center.clear();
        executor.shutdown();
    }
}
