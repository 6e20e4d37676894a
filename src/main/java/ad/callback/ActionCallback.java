/*
 * Callback with no arguments and no result that runs a single action.
 */
package ad.callback;

public interface ActionCallback {
    void execute();
}
