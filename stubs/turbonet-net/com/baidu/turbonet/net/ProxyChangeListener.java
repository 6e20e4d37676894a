/* Stand-in for the TurboNet network SDK's proxy watcher (com.baidu.turbonet.net, not served): whether the engine
 * follows the system proxy (off when the app sets its own). */
package com.baidu.turbonet.net;

public class ProxyChangeListener {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        ProxyChangeListener.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
