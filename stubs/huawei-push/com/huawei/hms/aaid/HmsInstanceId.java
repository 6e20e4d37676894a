/* Stand-in for Huawei Mobile Services' push token holder (com.huawei.hms.aaid, not served): without HMS Core on the
 * phone the tokens of an app id and scope live in a preference file of this app; deleteToken removes the one held. */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

public class HmsInstanceId {

    private final SharedPreferences tokens;

    private HmsInstanceId(Context context) {
        tokens = context.getApplicationContext().getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public void deleteToken(String appId, String scope) {
        tokens.edit().remove(appId + "/" + scope).apply();
    }
}
