/*
 * Collects each node's request parameters from ConfigProviders into one JSON object keyed by node
 * name, then sends it through ConfigRequester. fetchAllConfig covers every ConfigNode, is gated by
 * FetchPolicy and uses AllConfigCallback. fetchConfig covers only the given nodes, has no policy
 * check and uses NodeConfigCallback.
 */
package app.config3;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.swan.config.core.ConfigNode;

import confignode.ConfigProvider;
import confignode.ConfigProviders;

import configrequest.AllConfigCallback;
import configrequest.ConfigRequester;
import configrequest.FetchPolicy;
import configrequest.NodeConfigCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    public static final String tag = "SwanConfig";

    public static void fetchAllConfig() {
        // Returns before building anything when the policy denies fetching.
        if (!FetchPolicy.isFetchAllowed()) {
            if (DebugConfig.debugMode) {
            }
            return;
        }
        JSONObject json = buildConfigJson(ConfigNode.values());
        if (json == null) {
            return;
        }
        requestConfig(json, new AllConfigCallback());
    }

    public static void fetchConfig(ConfigNode... nodes) {
        JSONObject json = buildConfigJson(nodes);
        if (json == null) {
            return;
        }
        requestConfig(json, new NodeConfigCallback());
    }

    public static void requestConfig(JSONObject json, ResponseCallback callback) {
        if (DebugConfig.debugMode) {
        }
        ConfigRequester.request(json, callback);
    }

    /**
     * Returns null for a null array or on a JSONException, and both callers then skip the request.
     * Null nodes and nodes without a provider are skipped. An empty array therefore yields an
     * empty object, which is still sent.
     */
    public static JSONObject buildConfigJson(ConfigNode[] nodes) {
        if (nodes == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (ConfigNode node : nodes) {
                if (node != null) {
                    ConfigProvider condition = ConfigProviders.get(node);
                    if (condition != null) {
                        json.put(node.getName(), condition.getParams());
                    }
                }
            }
        } catch (JSONException e) {
            if (DebugConfig.debugMode) {
                e.printStackTrace();
            }
            return null;
        }
        return json;
    }
}
