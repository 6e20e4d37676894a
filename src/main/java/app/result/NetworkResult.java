/*
 * A network result with a URL, an error code, a network type, and the base error message.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResult extends BaseResult {
    /**
     * These are the two defined values for netType.
     */
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_CONNECTED = 1;

    public static final String KEY_URL = "url";
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_NET = "net";

    public String url;
    public int errCode;
    public int netType;

    @Override
    public JSONObject toJSON() {
        // The int fields are always written, so an unset errCode or netType appears as 0
        // (NET_TYPE_NONE). A null url is left out of the object. JSON errors are ignored.
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_URL, url);
            data.put(KEY_ERR_CODE, errCode);
            data.put(KEY_NET, netType);
            data.put(KEY_ERR_MSG, errMsg);

        } catch (JSONException e) {
            //ignore
        }
        return data;
    }
}
