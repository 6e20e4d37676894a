/*
 * Handles the swan API call that asks for plugins to be downloaded ahead of use. perform checks in
 * turn the network, the params object and a non-empty plugins array, setting an error result on
 * the request and returning false at the first failure. Valid entries are wrapped as
 * PluginDownloadItem and handed in one batch to PreDownloadManager, after which success code 0 is
 * sent through the callback and true is returned.
 */
package app.swan.action;

import android.content.Context;

import com.baidu.swan.apps.network.SwanAppNetworkUtils;

import swanapi.ApiCallback;
import http.ApiRequest;

import swanruntime.ActionContext;

import java.util.ArrayList;
import java.util.List;

import dispatcher.ActionDispatcher;

import swanaction.SwanApiAction;

import org.json.JSONArray;
import org.json.JSONObject;

import plugindownload.PluginDownloadItem;

import predownload.PreDownloadManager;

import swanlog.SwanLog;

import swanresult.ApiResponse;

public class PreDownloadPluginAction extends SwanApiAction {

    public static final String ACTION_PATH = "/swanAPI/preDownloadSwanPlugin";
    public static final String TAG = "SwanPreDownloadPlugin";

    /**
     * 入参：插件列表
     */
    public static final String PLUGINS_KEY = "plugins";

    public PreDownloadPluginAction(ActionDispatcher dispatcher) {
        super(dispatcher, ACTION_PATH);
    }

    @Override
    public boolean perform(final Context context, ApiRequest request, final ApiCallback callback, ActionContext actionContext) {
        SwanLog.debug(TAG, "call SwanPreDownloadPluginAction, thread =" + Thread.currentThread().getName());

        // 非 wifi 网络
        if (!SwanAppNetworkUtils.j(context)) {
            request.result = ApiResponse.error(1001, "network is non wifi");
            return false;
        }

        JSONObject params = getJsonParam(request, "params");
        if (params == null) {
            request.result = ApiResponse.error(201, "invalid params");
            return false;
        }

        JSONArray plugins = params.optJSONArray(PLUGINS_KEY);
        if (plugins == null || plugins.length() == 0) {
            request.result = ApiResponse.error(201, "providers must not empty");
            return false;
        }

        int providerCount = plugins.length();

        List<PluginDownloadItem> pluginDownloads = new ArrayList<>();
        // Entries that are not JSON objects are dropped without error; e.g. [{...}, 5] queues one
        // item. If every entry is dropped, an empty list is still enqueued and success is still
        // reported.
        for (int i = 0; i < providerCount; i++) {
            JSONObject pluginJson = plugins.optJSONObject(i);
            if (pluginJson == null) {
                continue;
            }
            PluginDownloadItem pluginItem = new PluginDownloadItem(pluginJson, 3);
            // 将服务对象加入队列
            pluginDownloads.add(pluginItem);
        }

        PreDownloadManager.enqueue(pluginDownloads);

        // Success is reported as soon as enqueue returns; no download outcome is checked here.
        ApiResponse.sendResponse(callback, request, ApiResponse.success(0));
        return true;
    }
}
