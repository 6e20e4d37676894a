package com.baidu.android.captain;

/**
 * One step of a mission chain: takes the previous step's output and gives its own; it can be cancelled.
 */
public interface Executable<Input, Output> {

    Output run(Input input);

    void onCancel();

    boolean isCanceled();
}
