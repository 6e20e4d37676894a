/* Stand-in for the Flutter embedding: an app component (an activity) that holds the engine alone; the engine asks it
 * to let go when another component attaches. */
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
