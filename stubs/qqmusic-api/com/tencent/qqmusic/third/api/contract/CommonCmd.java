/* Stand-in for the QQ Music third-party API contract's commands (com.tencent.qqmusic.third.api.contract.CommonCmd;
 * not served): each command starts the QQ Music app (its launch screen) with the command and its arguments as
 * extras (start its process, its login page, the caller-identity check with the caller's encrypted nonce and
 * callback link); without the app installed nothing opens and the command answers false. */
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.content.Intent;

public final class CommonCmd {

    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    private static String platform = "phone";

    private CommonCmd() {
    }

    public static void init(String platformType) {
        platform = platformType;
    }

    public static boolean startQQMusicProcess(Context context, String callerPackage) {
        Intent intent = launchIntent(context, "startProcess");
        if (intent == null) {
            return false;
        }
        intent.putExtra("packageName", callerPackage);
        return start(context, intent);
    }

    public static boolean loginQQMusic(Context context, String callbackUrl) {
        Intent intent = launchIntent(context, "login");
        if (intent == null) {
            return false;
        }
        intent.putExtra("callbackUrl", callbackUrl);
        return start(context, intent);
    }

    public static boolean verifyCallerIdentity(Context context, String appId, String callerPackage,
                                               String encryptString, String callbackUrl) {
        Intent intent = launchIntent(context, "verifyCallerIdentity");
        if (intent == null) {
            return false;
        }
        intent.putExtra("appId", appId);
        intent.putExtra("packageName", callerPackage);
        intent.putExtra("encryptString", encryptString);
        intent.putExtra("callbackUrl", callbackUrl);
        return start(context, intent);
    }

    private static Intent launchIntent(Context context, String command) {
        if (context == null) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE);
        if (intent != null) {
            intent.putExtra("cmd", command);
            intent.putExtra("platformType", platform);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        context.startActivity(intent);
        return true;
    }
}
