/*
 * Combines Runnable with Cancelable, so one object can be both run and canceled.
 */
package app.task;

public interface CancelableRunnable extends Runnable, Cancelable {
}
