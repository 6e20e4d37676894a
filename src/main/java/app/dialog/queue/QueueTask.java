/*
 * A Runnable that is bound to a queue through attach and reports back to it at most once through
 * finish.
 */
package app.dialog.queue;

/**
 * @desc 队列中的任务，执行完成后调用 finish() 通知所在队列。
 **/
public abstract class QueueTask implements Runnable {
    public QueueListener queue;

    public void finish() {
        if (queue != null) {
            queue.onTaskFinished(this);
            // Clearing the link makes any later finish() call a no-op.
            queue = null;
        }
    }

    public QueueTask attach(QueueListener queue) {
        this.queue = queue;
        return this;
    }
}
