package app.config8;

/**
 * The remote-control session's state as the facade posts it: 0 controlling, 1 idle, 2 ended.
 */
public class IntResult {
    public final int value;

    public IntResult(int value) {
        this.value = value;
    }
}
