package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This phone client's description as the quick-login server reads it ("qx", sent in place of the payload's "q" to
 * Kugou versions without the new quick login): the app's package and version and the phone's model and system.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    public static String read(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("package", context.getPackageName());
            try {
                PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("version", pkg.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
                // an installed app always finds itself
            }
            info.put("platform", "android");
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        return info.toString();
    }
}
