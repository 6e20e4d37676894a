/*
 * Wraps a JUnit RunNotifier and one Description so callers can report start, finish, ignore,
 * assumption failures and failures for that test without passing the description each time.
 * addFailure and addMultipleFailures call each other, so a MultipleFailureException, even a nested
 * one, is flattened into one failure event per contained throwable.
 */
package test.notify;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.MultipleFailureException;

/**
 *
 * Reports the events of one test description to a notifier.
 *
 */
public class TestEventNotifier {

    public final org.junit.runner.notification.RunNotifier notifier;
    public final Description description;

    /**
     * construct method.
     *
     * @param notifier notifier receiving the events
     * @param description test class information
     */
    public TestEventNotifier(final org.junit.runner.notification.RunNotifier notifier, final Description description) {
        this.notifier = notifier;
        this.description = description;
    }

    public void addFailure(final Throwable targetException) {
        // Example: a MultipleFailureException holding A and another one that holds B and C yields
        // three failure events, A, B and C, in that order.
        if (targetException instanceof MultipleFailureException) {
            addMultipleFailures((MultipleFailureException) targetException);
        } else {
            notifier.fireTestFailure(new Failure(description, targetException));
        }
    }

    public final void addMultipleFailures(final MultipleFailureException nae) {
        for (final Throwable each : nae.getFailures()) {
            addFailure(each);
        }
    }

    /**
     * Violated assumptions go through fireTestAssumptionFailed, so the runner does not count them
     * as failures.
     */
    public void addFailedAssumption(final AssumptionViolatedException e) {
        notifier.fireTestAssumptionFailed(new Failure(description, e));
    }

    public void fireTestStarted() {
        notifier.fireTestStarted(description);
    }

    public void fireTestFinished() {
        notifier.fireTestFinished(description);
    }

    public void fireTestIgnored() {
        notifier.fireTestIgnored(description);
    }
}
