package core;

import config.AppConfig;

/** Core settings: whether this is a debug build, the app's build switch config.AppConfig.DEBUG. */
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
