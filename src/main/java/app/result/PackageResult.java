/*
 * A package result with a package name, an error code, and the error message.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageResult extends BaseResult {

    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_ERR_CODE = "errCode";

    public String packageName;
    public int errCode;

    @Override
    public JSONObject toJSON() {
        // errCode is always present, defaulting to 0. A null packageName is left out. The parent's
        // output is rebuilt here, not reused.
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_PACKAGE_NAME, packageName);
            data.put(KEY_ERR_CODE, errCode);
            data.put(KEY_ERR_MSG, errMsg);
        } catch (JSONException e) {
            //ignore
        }
        return data;
    }
}
