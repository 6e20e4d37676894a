package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version-related facts of this client: its version code (sent at login) and whether the phone
 * number (PSTN) entry still shows its "new" mark. The mark is on until it is cleared.
 */
public class AppVersionPreference {

    private static final String KEY_NEW_PSTN_ICON = "has_new_pstn_icon";

    private final Context context;
    private final SharedPreferences preferences;

    public AppVersionPreference(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("AppVersionPreferences", Context.MODE_PRIVATE);
    }

    /** This package's version code, or 0 when the package manager can't tell. */
    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean hasNewPstnIcon() {
        return preferences.getBoolean(KEY_NEW_PSTN_ICON, true);
    }

    public void setHasNewPstnIcon(boolean hasNew) {
        preferences.edit().putBoolean(KEY_NEW_PSTN_ICON, hasNew).apply();
    }
}
