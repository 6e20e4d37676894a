/* Stand-in for the Migu music SDK's device id helper (com.rich.czlylibary.util, minified here as CallSessionHub): the
 * device's Android id. */
package com.rich.czlylibary.util;

import android.content.Context;
import android.provider.Settings;

public class CallSessionHub {
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
