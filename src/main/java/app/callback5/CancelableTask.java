/*
 * Declares a task that can be cancelled or marked as timed out.
 */
package app.callback5;

public interface CancelableTask {
    void cancel();
    void timeOut();
}
