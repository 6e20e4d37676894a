/*
 * Adds a "key" field to the error-message result.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyResult extends BaseResult {

    public static final String KEY_KEY_NAME = "key";
    public String key;

    @Override
    public JSONObject toJSON() {
        // A fresh object is built rather than extending the parent's. Any field added to
        // BaseResult.toJSON must also be added here.
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_KEY_NAME, key);
            data.put(KEY_ERR_MSG, errMsg);
        } catch (JSONException e) {
            //ignore
        }
        return data;
    }
}
