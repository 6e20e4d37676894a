package channel;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Platform message handler that SplashFlutterActivity puts in front of the platform plugin's own handler:
 * each request goes on to the plugin's handler.
 */
public class TwsIconFactory implements PlatformChannel.PlatformMessageHandler {
    private final PlatformChannel.PlatformMessageHandler origin;
    private final PlatformPlugin platformPlugin;

    public TwsIconFactory(PlatformChannel.PlatformMessageHandler origin, PlatformPlugin platformPlugin) {
        this.origin = origin;
        this.platformPlugin = platformPlugin;
    }

    @Override
    public void setSystemUiOverlayStyle(int statusBarIconBrightness) {
        if (origin != null) {
            origin.setSystemUiOverlayStyle(statusBarIconBrightness);
        }
    }
}
