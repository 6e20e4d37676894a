/*
 * Serializes an error message into a JSON object under "errMsg".
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

import api.JsonResult;

public class BaseResult implements JsonResult {

    public static final String KEY_ERR_MSG = "errMsg";
    public String errMsg;

    @Override
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        try {
            // JSONException is swallowed, so the object is always returned. In the Android
            // org.json API, putting a null errMsg removes the key rather than storing null.
            data.put(KEY_ERR_MSG, errMsg);
        } catch (JSONException e) {
            //ignore
        }
        return data;
    }
}
