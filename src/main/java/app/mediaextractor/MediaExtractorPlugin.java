/*
 * Bridges a host to the plugin callback. Metadata bundles from the host are forwarded as
 * "onMediaMetadataExtracted", and a release notice drops the callback so later metadata is
 * ignored. Extract and release handlers are registered on construction.
 */
package app.mediaextractor;

import android.os.Bundle;

import androidx.annotation.NonNull;

import handler.MediaExtractHandler;
import handler.MediaReleaseHandler;
import plugin.BasePlugin;

public class MediaExtractorPlugin extends BasePlugin<MediaExtractorHost> {

    public MediaExtractorPlugin(@NonNull MediaExtractorHost host) {
        super(host);

        this.host.setListener(new MediaExtractorHost.Listener() {
            @Override
            public void onMetadata(Bundle metadata) {
                if (callback != null) {
                    callback.onCallback(MediaExtractorPlugin.this, "onMediaMetadataExtracted", metadata);
                }
            }

            @Override
            public void onRelease() {
                if (callback != null) {
                    // After this, onMetadata has nothing to call.
                    callback = null;
                }
            }
        });

        // 注册此插件的功能列表
        handlers.add(new MediaExtractHandler());
        handlers.add(new MediaReleaseHandler());
    }
}
