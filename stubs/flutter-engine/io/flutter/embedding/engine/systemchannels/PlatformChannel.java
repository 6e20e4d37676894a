/* Stand-in for the Flutter engine: the platform channel; l sets the handler of platform messages (the name
 * the project calls). */
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
    public interface PlatformMessageHandler {
        void setSystemUiOverlayStyle(int statusBarIconBrightness);
    }

    private PlatformMessageHandler handler;

    public void l(PlatformMessageHandler handler) {
        this.handler = handler;
    }

}
