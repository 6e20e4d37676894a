/*
 * Adapts a ParamRunnable to Executable by forwarding run and returning its result; it keeps no
 * cancel state, so isCanceled is always false.
 */
package com.baidu.android.captain;

class ParamRunnableWrapper<Input, Output> implements Executable<Input, Output> {
    private ParamRunnable<Input, Output> mParamRunnable;

    ParamRunnableWrapper(ParamRunnable<Input, Output> runnable) {
        mParamRunnable = runnable;
    }

    @Override
    public Output run(Input input) {
        return mParamRunnable.run(input);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
