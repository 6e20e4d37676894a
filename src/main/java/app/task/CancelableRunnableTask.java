/*
 * Adapts a CancelableRunnable to CancelableTask. Cancel queries and notifications go to the
 * wrapped runnable, and apply runs it, ignores its input and returns null.
 */
package app.task;

public class CancelableRunnableTask<Input, Output> implements CancelableTask<Input, Output> {
    public CancelableRunnable task;

    public CancelableRunnableTask(CancelableRunnable task) {
        this.task = task;
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public Output apply(Input input) {
        task.run();
        return null;
    }

    @Override
    public void onCancel() {
        task.onCancel();
    }
}
