/*
 * Contract a host offers the media extractor plugin: a listener for extracted metadata and
 * release, event sending with string options, and its Context.
 */
package app.mediaextractor;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import plugin.Plugin;

public interface MediaExtractorHost extends Plugin {

    interface Listener {
        void onMetadata(Bundle value);
        void onRelease();
    }

    void setListener(Listener listener);

    void sendEvent(String path, Map<String, String> options);

    Context getContext();

    void release();
}
