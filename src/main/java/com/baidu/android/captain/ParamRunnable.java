/*
 * Callback that turns an input into an output for a mission step.
 */
package com.baidu.android.captain;

public interface ParamRunnable<Input, Output> {
    Output run(Input input);
}
