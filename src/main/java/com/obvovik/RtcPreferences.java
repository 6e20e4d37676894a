/*
 * Lazily opens one private SharedPreferences file; it is synchronized, so repeated or concurrent
 * calls keep the first instance.
 */
package com.obvovik;

import android.content.Context;
import android.content.SharedPreferences;

public class RtcPreferences {
    private static final String PREF_NAME = "_rtc_inner_sp_";
    public static SharedPreferences preferences;

    public synchronized static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }
}
