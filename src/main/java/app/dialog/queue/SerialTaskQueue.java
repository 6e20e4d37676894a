/*
 * Runs attached QueueTasks one at a time on the UI thread. enqueue adds a task and starts it if
 * the queue is idle. A task's finish() calls onTaskFinished, which dispatches the next task. Every
 * method locks the tasks monitor.
 */
package app.dialog.queue;

import com.baidu.swan.apps.util.UiThreadUtils;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * @desc 互斥任务，按入队顺序依次执行。
 **/
public class SerialTaskQueue implements QueueListener {
    public final Queue<QueueTask> tasks = new ArrayDeque<>();
    public QueueTask currentTask;

    @Override
    public void onTaskFinished(QueueTask queueTask) {
        synchronized (tasks) {
            // Only the current task's finish advances the queue; a finish from any other task is
            // ignored.
            if (queueTask == currentTask) {
                dispatchNext();
            }
        }
    }

    @Override
    public void enqueue(QueueTask queueTask) {
        if (queueTask != null) {
            synchronized (tasks) {
                tasks.offer(queueTask.attach(this));
            }
        }
        // Runs even for a null task, so an idle queue still gets a chance to start.
        startNextIfIdle();
    }

    public final void startNextIfIdle() {
        synchronized (tasks) {
            if (currentTask != null) {
                return;
            }
            dispatchNext();
        }
    }

    public synchronized void cancelAll() {
        synchronized (tasks) {
            tasks.clear();
            if (currentTask != null) {
                // finish() re-enters onTaskFinished, whose dispatchNext finds the cleared queue,
                // so nothing new starts.
                currentTask.finish();
                currentTask = null;
            }
        }
    }

    public final void dispatchNext() {
        synchronized (tasks) {
            currentTask = null;
            if (tasks.isEmpty()) {
                return;
            }
            currentTask = tasks.poll();
            if (currentTask == null) {
                // 有可能cancelAll刚好执行了。
                dispatchNext();
                return;
            }
            // Posting rather than running lets the task execute on the UI thread after the lock is
            // released; it must call finish() for the next task to start.
            UiThreadUtils.postOnUiThread(currentTask);
        }
    }
}
