/* Stand-in for the host's plugin host registry (package host, absent from the first commit): the host object a web
 * kernel plugin of the given name runs on, for the kernel's invoker. The mini-program host is not here: none. */
package host;

import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

public final class HostRegistry {

    private static final HostRegistry INSTANCE = new HostRegistry();

    public static HostRegistry getInstance() {
        return INSTANCE;
    }

    public <T> T getHost(ZeusPluginFactory.Invoker invoker, String pluginName) {
        return null;
    }
}
