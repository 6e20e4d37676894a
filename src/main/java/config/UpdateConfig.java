package config;

import android.content.Context;

/**
 * Settings of the app's client-update check, one per process: whether it runs in debug mode (the debuggable
 * build's test setting).
 */
public class UpdateConfig {
    private static volatile UpdateConfig instance;

    private boolean debug;

    private UpdateConfig() {
    }

    public static UpdateConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateConfig.class) {
                if (instance == null) {
                    instance = new UpdateConfig();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
