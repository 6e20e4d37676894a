/*
 * Receives a server reply with a success flag, code, description and JSON data.
 */
package app.quicklogin;

import org.json.JSONObject;

public interface ResponseCallback2 {

    public void onResponse(boolean isOk, int code, String desc, JSONObject data);
}
