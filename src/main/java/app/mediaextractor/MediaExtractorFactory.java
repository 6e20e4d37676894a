/*
 * Builds a MediaExtractorPlugin for each invoker and pairs it with the host that the registry
 * holds for that invoker under the name given at construction. name always returns
 * "media_extractor", whatever name was stored.
 */
package app.mediaextractor;

import androidx.annotation.NonNull;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

import host.HostRegistry;

public class MediaExtractorFactory implements ZeusPluginFactory {

    public static final String TAG = "【InlineFactory】";
    public String pluginName;

    public MediaExtractorFactory(@NonNull String pluginName) {
        this.pluginName = pluginName;
    }

    @Override
    public ZeusPlugin create(ZeusPluginFactory.Invoker invoker) {
        MediaExtractorHost host = HostRegistry.getInstance().getHost(invoker, this.pluginName);

        return new MediaExtractorPlugin(host);
    }

    @Override
    public String name() {
        return "media_extractor";
    }
}
