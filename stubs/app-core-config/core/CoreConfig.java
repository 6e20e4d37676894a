/* Stand-in for the app's core settings core.CoreConfig (absent from the first commit): whether this is a debug build,
 * the app's build switch config.AppConfig.DEBUG. */
package core;

import config.AppConfig;

public final class CoreConfig {
    private static final CoreConfig INSTANCE = new CoreConfig();

    private CoreConfig() {
    }

    public static CoreConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
