/* Stand-in for the host's plugin-hook holder api.OtaCallback (package absent from the first commit): it holds the
 * app.plugin2.PluginHook the plugin system installs, which PluginDispatcher hands each request to; none is installed
 * here until one is set. */
package api;

import app.plugin2.PluginHook;

public final class OtaCallback {
    private static volatile PluginHook hook;

    private OtaCallback() {
    }

    public static PluginHook getHook() {
        return hook;
    }

    public static void setHook(PluginHook h) {
        hook = h;
    }
}
