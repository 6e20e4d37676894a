/*
 * A preferences store named by configKey. Its single shared instance is created by the holder
 * class the first time current() touches it.
 */
package app.config3;

import preference.BasePreferences;

public class QuickConfig extends BasePreferences {

    public static final String configKey = "app_quick_config";

    public QuickConfig() {
        super(configKey);
    }

    public static QuickConfig current() {
        return InstanceHolder.get();
    }

    public static final class InstanceHolder {
        public static final QuickConfig instance = new QuickConfig();

        public static QuickConfig get() {
            return instance;
        }
    }
}
