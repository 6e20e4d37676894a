/* Stand-in for the Baidu V8 engine: a JS object passed to a binding, held as JSON. */
package com.baidu.searchbox.v8engine;

import org.json.JSONObject;

public class JsObject {
    private final JSONObject mJson;

    public JsObject(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJSONObject() {
        return mJson;
    }
}
