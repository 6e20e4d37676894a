/*
 * A response counts as successful unless it is null, or its entity is a String that is not JSON,
 * lacks an int status, or has a status other than 0. Any entity that is not a String counts as
 * success.
 */
package com.baidu.duer.superapp.network;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    public static boolean isResponseSuccess(Response response) {
        if (response == null) {
            return false;
        }
        if (response.getEntity() instanceof String) {
            try {
                JSONObject jsonObject = new JSONObject((String) response.getEntity());
                int status = jsonObject.getInt("status");
                if (status != 0) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
