/*
 * Bridges Node definitions and JSON. collectData asks each node's DataProvider for its data and
 * gathers the results into one object keyed by node name. dispatchData walks a received object and
 * hands each recognised key's value to a newly built NodeProcessor. On both paths, isDataArray
 * decides whether a node's value is an array or an object. Callbacks fire during collection,
 * before the combined object is returned.
 */
package nodes;

import androidx.annotation.Nullable;

import com.baidu.swan.pms.node.Node;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import pmsrequest.RequestContext;

public class NodeDataCollector {

    public static JSONObject collectAll(@Nullable ResultCallback2<JSONArray> arrayCallback,
                                        @Nullable ResultCallback2<JSONObject> objectCallback) {
        return collectData(Node.values(), arrayCallback, objectCallback);
    }

    public static JSONObject collectData(Node[] nodes,
                                         @Nullable ResultCallback2<JSONArray> arrayCallback,
                                         @Nullable ResultCallback2<JSONObject> objectCallback) {
        if (nodes == null)
            return null;
        JSONObject result = new JSONObject();
        try {
            for (Node node : nodes) {
                // Null entries and nodes without a provider are skipped and leave no key.
                if (node == null) {
                    continue;
                }

                DataProvider provider = Node.getProvider(node);
                if (provider == null) {
                    continue;
                }

                if (node.isDataArray()) {
                    // A null from the provider leaves no key, because org.json put drops null
                    // values; a later node with the same name overwrites an earlier one.
                    result.put(node.getName(), provider.provideArray(arrayCallback));
                } else {
                    result.put(node.getName(), provider.provideObject(objectCallback));
                }
            }
        } catch (JSONException e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }

            // Any JSON failure discards everything gathered so far.
            return null;
        }

        return result;
    }

    public static void dispatchData(JSONObject data, RequestContext requestContext,
                                    @Nullable RequestContext musicParseRequest,
                                    @Nullable RequestContext imageViewRequest) {
        if (data == null)
            return;
        Iterator<String> keys = data.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Node node = Node.getNodeByConfigName(key);
            if (node == null) {
                continue;
            }

            NodeProcessor processor = NodeProcessorFactory.createProcessor(node);
            if (processor == null) {
                continue;
            }

            if (node.isDataArray()) {
                // optJSONArray and optJSONObject return null when the value has the other shape,
                // so a processor can receive null data.
                JSONArray nodeData = data.optJSONArray(key);
                processor.processArray(nodeData, requestContext, musicParseRequest, imageViewRequest);
            } else {
                JSONObject nodeData = data.optJSONObject(key);
                processor.processObject(nodeData, requestContext, musicParseRequest, imageViewRequest);
            }
        }
    }

}
