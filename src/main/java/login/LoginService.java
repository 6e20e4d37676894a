package login;

import java.util.List;

/**
 * Device-settings service: the members that business.settings.provider.SettingProviderImpl implements; the other names
 * its callers use (getSwitch/setSwitch, getIotTypes, init) are the same settings under their names in another version.
 */
public interface LoginService {
    void setDeviceConfig(String type, String clientId);

    List<String> getSettingItems(String key);

    void saveSetting(String key, String index, boolean value);

    boolean isSettingEnabled(String key, String index);

    void syncSettingsFromAsset();

    String getSettingVersion();

    default boolean getSwitch(String key, String index) {
        return isSettingEnabled(key, index);
    }

    default void setSwitch(String key, String index, boolean value) {
        saveSetting(key, index, value);
    }

    default List<String> getIotTypes(String key) {
        return getSettingItems(key);
    }

    default void init() {
        syncSettingsFromAsset();
    }
}
