package config;

import org.json.JSONObject;

/**
 * The splash-ad switches and placement ids (pids) that the ad facade reads: "real_time_query_switch",
 * "na_cpc_query_pid" and the main placement under "main_pid" (key name guessed: nothing in the tree names it).
 * It holds the config the ad SDK delivered; without one every switch reads its default.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    private JSONObject config = new JSONObject();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getMainPid() {
        return config.optString("main_pid");
    }
}
