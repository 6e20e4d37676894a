package com.valvirex.vulture.utils;

import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory copy of the configs the client syncs: each device's config by device id, the user's
 * own config and the server's config. Setting a device's config to null forgets it.
 */
public final class ConfigManager {

    private static final ConfigManager INS = new ConfigManager();

    private final Map<Long, Config> configs = new ConcurrentHashMap<>();
    private volatile UserConfig userConfig;
    private volatile ServerConfigResponse serverConfig;

    private ConfigManager() {
    }

    public static ConfigManager getIns() {
        return INS;
    }

    public Config getConfig(long nemoId) {
        return configs.get(nemoId);
    }

    public void setConfig(long nemoId, Config config) {
        if (config == null) {
            configs.remove(nemoId);
        } else {
            configs.put(nemoId, config);
        }
    }

    /** A copy of the ids of the devices whose config is held. */
    public Set<Long> getConfigIds() {
        return new HashSet<>(configs.keySet());
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public ServerConfigResponse getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfigResponse serverConfig) {
        this.serverConfig = serverConfig;
    }
}
