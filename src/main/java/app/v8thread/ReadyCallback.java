/*
 * One-method listener, onReady, which takes no arguments.
 */
package app.v8thread;

public interface ReadyCallback {
    void onReady();
}
