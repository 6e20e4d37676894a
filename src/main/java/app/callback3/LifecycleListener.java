/*
 * Three callbacks: start, stop and release.
 */
package app.callback3;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onRelease();
}
