/* Stand-in for the Flutter engine: the channel telling Dart the app's lifecycle state (eFr = resumed,
 * eFq = inactive, the names the project calls). It keeps the last state sent. */
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String state = "AppLifecycleState.detached";

    public void eFr() {
        state = "AppLifecycleState.resumed";
    }

    public void eFq() {
        state = "AppLifecycleState.inactive";
    }

    public String getState() {
        return state;
    }
}
