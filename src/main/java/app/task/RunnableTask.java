/*
 * Adapts a plain Runnable to CancelableTask: apply runs it, ignores the input and returns null,
 * and the task never reports cancellation, so onCancel does nothing.
 */
package app.task;

public class RunnableTask<Input, Output> implements CancelableTask<Input, Output> {
    public Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Output apply(Input input) {
        runnable.run();
        return null;
    }

    @Override
    public void onCancel() {

    }
}
