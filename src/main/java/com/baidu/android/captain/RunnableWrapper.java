/*
 * Adapts a plain Runnable to Executable: run ignores the input and returns null as output, and the
 * step never reports itself canceled.
 */
package com.baidu.android.captain;

class RunnableWrapper<Input, Output> implements Executable<Input, Output> {
    private Runnable mRunnable;

    RunnableWrapper(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public Output run(Input input) {
        mRunnable.run();
        return null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
