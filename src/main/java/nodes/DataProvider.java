/*
 * Contract for supplying one node's data as a JSON object or array, optionally also handing it to
 * a callback.
 */
package nodes;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采集数据处理
 */
public interface DataProvider {
    @Nullable
    JSONObject provideObject(@Nullable ResultCallback2<JSONObject> callback);

    @Nullable
    JSONArray provideArray(@Nullable ResultCallback2<JSONArray> callback);
}
