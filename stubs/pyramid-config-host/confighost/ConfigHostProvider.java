/* Stand-in for the config module's host holder (confighost.ConfigHostProvider; package absent from the first commit):
 * the app.config3.ConfigHost the host application installs, which DebugConfig reads its debug switch from. No host
 * is installed here until one is set. */
package confighost;

import app.config3.ConfigHost;

public final class ConfigHostProvider {
    private static volatile ConfigHost sHost;

    private ConfigHostProvider() {
    }

    public static ConfigHost get() {
        return sHost;
    }

    public static void set(ConfigHost host) {
        sHost = host;
    }
}
