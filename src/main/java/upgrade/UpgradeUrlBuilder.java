package upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.request.NetworkConstants;

/**
 * The app server's upgrade query, which the React upgrade module GETs: for this package, its version name and code, and
 * the build's version type (release, devel, test). No caller names the query's path, so it is assumed.
 */
public final class UpgradeUrlBuilder {

    public static final String PATH = "/xiaoduapp/v1/upgrade/check";

    private UpgradeUrlBuilder() {
    }

    public static String build(Context context, String versionType) {
        Uri.Builder builder = Uri.parse(NetworkConstants.BASE_URL + PATH).buildUpon()
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("version_type", versionType);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.appendQueryParameter("version_name", info.versionName)
                    .appendQueryParameter("version_code", String.valueOf(info.versionCode));
        } catch (Exception ignored) {
            // An unknown package leaves the version out.
        }
        return builder.build().toString();
    }
}
