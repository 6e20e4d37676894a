/* Stand-in for the Baidu swan mini-program host: debug switch and JS parameter conversion. */
package com.baidu.swan.apps.api.base;

import android.util.Pair;

import com.baidu.searchbox.v8engine.JsObject;

import org.json.JSONException;
import org.json.JSONObject;

import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SwanDebugConfig {
    public static final boolean DEBUG = false;
    public static final boolean isDebug = DEBUG;
    public static final boolean enabled = DEBUG;

    public static Pair<SchemeResult, JSONObject> convertParams(Object params) {
        try {
            if (params instanceof JSONObject) {
                return new Pair<>(new SchemeResultImpl(0), (JSONObject) params);
            }
            if (params instanceof JsObject) {
                return new Pair<>(new SchemeResultImpl(0), ((JsObject) params).toJSONObject());
            }
            if (params instanceof String) {
                return new Pair<>(new SchemeResultImpl(0), new JSONObject((String) params));
            }
        } catch (JSONException e) {
            return new Pair<>(SchemeResult.PARAMS_PARSE_ERROR, null);
        }
        return new Pair<>(SchemeResult.PARAMS_PARSE_ERROR, null);
    }
}
