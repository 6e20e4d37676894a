/*
 * A single-step function from an input to an output, the base type of every mission step.
 */
package app.task;

public interface Task<Input, Output> {
    Output apply(Input input);
}
