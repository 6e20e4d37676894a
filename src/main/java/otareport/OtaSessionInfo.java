package otareport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device and versions of the running silent OTA (serial number, firmware version before it,
 * target version), kept in the app's preferences for the OTA reports.
 */
public final class OtaSessionInfo {

    private static final String FILE = "ota_session";

    private OtaSessionInfo() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setSn(Context context, String sn) {
        prefs(context).edit().putString("sn", sn).apply();
    }

    public static void setFirmwareVersion(Context context, String version) {
        prefs(context).edit().putString("firmware_version", version).apply();
    }

    public static void setOtaFirmwareVersion(Context context, String version) {
        prefs(context).edit().putString("ota_firmware_version", version).apply();
    }
}
