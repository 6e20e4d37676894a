/*
 * Queue side of the task protocol: it accepts tasks and is told when each finishes.
 */
package app.dialog.queue;

public interface QueueListener {
    void onTaskFinished(QueueTask queueTask);

    void enqueue(QueueTask queueTask);
}
