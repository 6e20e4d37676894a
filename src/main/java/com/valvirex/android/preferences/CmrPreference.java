/*
 * Both values live in a file named after the app package plus a fixed suffix, and the setters
 * write with apply(). clear() overwrites both values with empty strings instead of removing the
 * keys, so the getters return "" either way.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirex.vulture.utils.BaseUtils;

/**
 * manage the Cloud meeting preference, such as admin name, phone number.
 */
public class CmrPreference {
    private SharedPreferences preferences;
    private final String SETTING_CLOUD_MEETING_ROOM_FILE_SUFIX = "_cmr_prefrences";
    private final String CLOUD_MEETING_ROOM_ADMIN_NAME = "cmr_admin_name";
    private final String CLOUD_MEETING_ROOM_ADMIN_PHONE = "cmr_admin_phone";

    public CmrPreference(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName().concat(SETTING_CLOUD_MEETING_ROOM_FILE_SUFIX), Context.MODE_PRIVATE);
    }

    /**
     * Null, empty or blank input gives "". Other input is wrapped as given, without trimming, so "
     * 123" becomes "( 123)".
     */
    public static String formatCmrAdminPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return "";
        }
        return "(" + phone + ")";
    }

    public String getCmrAdminName() {
        return this.preferences.getString(CLOUD_MEETING_ROOM_ADMIN_NAME, "");
    }

    public void setCmrAdminName(String name) {
        this.preferences.edit().putString(CLOUD_MEETING_ROOM_ADMIN_NAME, BaseUtils.toStr(name, "")).apply();
    }

    public String getCmrAdminPhone() {
        return this.preferences.getString(CLOUD_MEETING_ROOM_ADMIN_PHONE, "");
    }

    public void setCmrAdminPhone(String phone) {
        this.preferences.edit().putString(CLOUD_MEETING_ROOM_ADMIN_PHONE, BaseUtils.toStr(phone, "")).apply();
    }

    public void clear() {
        this.setCmrAdminName("");
        this.setCmrAdminPhone("");
    }


}
