/* Stand-in for the common parameter library's debug switch debug.DebugConfig (package absent from the first
 * commit): whether this is a debug build, the app's build switch config.AppConfig.DEBUG. */
package debug;

import config.AppConfig;

public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
