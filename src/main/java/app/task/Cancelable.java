/*
 * Lets a unit of work report whether it has been canceled and react when it is canceled.
 */
package app.task;

public interface Cancelable {
    boolean isCanceled();

    void onCancel();
}
