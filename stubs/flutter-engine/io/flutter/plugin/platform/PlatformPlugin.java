/* Stand-in for the Flutter engine: the plugin carrying out platform requests (system UI, status bar) for one
 * activity. C = its platform message handler, D = its platform channel (the names the project calls). */
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin extends c_2 {
    private final Activity activity;
    private final PlatformChannel platformChannel;
    private int mEnabledOverlays;
    private final PlatformChannel.PlatformMessageHandler mPlatformMessageHandler =
            new PlatformChannel.PlatformMessageHandler() {
                @Override
                public void setSystemUiOverlayStyle(int systemUiVisibility) {
                    mEnabledOverlays = systemUiVisibility;
                    PlatformPlugin.this.activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
            };

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.l(mPlatformMessageHandler);
    }

    public PlatformChannel.PlatformMessageHandler C() {
        return mPlatformMessageHandler;
    }

    public PlatformChannel D() {
        return platformChannel;
    }
}
