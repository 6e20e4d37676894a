/*
 * Wraps a Task as a CancelableTask that never reports cancellation and ignores onCancel; apply
 * passes the input to the wrapped function and returns its result.
 */
package app.task;

public class FunctionTask<Input, Output> implements CancelableTask<Input, Output> {
    public Task<Input, Output> function;

    public FunctionTask(Task task) {
        this.function = task;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Output apply(Input input) {
        return function.apply(input);
    }

    @Override
    public void onCancel() {

    }
}
