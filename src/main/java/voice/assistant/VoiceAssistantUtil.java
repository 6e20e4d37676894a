/*
 * Queries and changes which activity handles Intent.ACTION_VOICE_COMMAND. The read methods resolve
 * the default handler or list all handlers through PackageManager, then compare package names with
 * this app's package or with packageWhitelist. The action methods fire the voice-command intent, a
 * settings screen or an app-details page, and most of them log failures instead of throwing.
 */
package voice.assistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

public class VoiceAssistantUtil {
    public static final String fromExtraValue = "voice cmd guide";
    public static final String logTag = "voice-assistant";
    /**
     * These package names are compared with the resolved default handler. "android" is the package
     * of the system resolver activity, which resolveActivity returns when no default has been
     * chosen.
     */
    public static final Set<String> packageWhitelist = new HashSet<>();
    public static boolean voiceAssistantChanged = false;

    static {

        packageWhitelist.add("android");
        packageWhitelist.add("com.huawei.android.internal.app");
    }

    /**
     * android.intent.action.VOICE_COMMAND
     */
    public static boolean changeVoiceAssistant(Context context) {
        boolean ret = false;
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
        // The context may be a non-activity context, and starting an activity from one without
        // this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", fromExtraValue);
        try {
            context.startActivity(intent);
            // True means only that the intent was dispatched without an exception, not that the
            // user picked another assistant.
            ret = true;
        } catch (Exception e) {
            Logger2.tag(logTag).logError("changeVoiceAssistant : " + e.toString());
        }
        return ret;
    }

    /**
     * 打开系统设置中的语音助手管理页
     */
    public static boolean openXiaomiVoiceSettings(Context context) {
        boolean ret = false;
        try {
            Intent intent = new Intent("android.settings.HOME_SETTINGS");
            // Targets one settings activity by class name. Where it does not exist, startActivity
            // throws, the error is logged and the method returns false.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$ManageVoiceActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            Logger2.tag(logTag).logError("cleanXiaomiVoiceAssistantSettings : " + e.toString());
        }
        return ret;
    }

    public static void clearDefaultVoiceAssistant(Context context) {
        try {
            Pair<String, String> defaultAssistant = getDefaultVoiceAssistant(context);
            // Does nothing when nothing resolves. Otherwise it opens the app-details page of the
            // resolved package, which may be the resolver package "android".
            if (defaultAssistant != null) {
                Uri packageURI = Uri.parse("package:" + defaultAssistant.first);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.tag(logTag).logError("cleanDefaultVoiceAssistantSettings : " + e.toString());
        }
    }

    /**
     * Returns the (package, activity class) pair that resolveActivity picks with
     * MATCH_DEFAULT_ONLY, or null when nothing resolves. When several handlers exist and none is
     * preferred, this may be the system resolver rather than an assistant app.
     */
    public static Pair<String, String> getDefaultVoiceAssistant(Context context) {
        PackageManager pManager = context.getPackageManager();
        ResolveInfo info = pManager.resolveActivity(new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager
                .MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        Pair<String, String> value = new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
        Logger2.tag(logTag).logInfo("getDefaultActivity info = " + info + ";" + "pkgName = " + info.activityInfo.packageName);
        Logger2.tag(logTag).logInfo("getDefaultActivity info = " + info + ";" + "name = " + info.activityInfo.name);
        return value;
    }

    /**
     * Maps package name to activity class for every voice-command handler. Because the map is
     * keyed by package, a package with several handlers keeps only the last one seen, so
     * map.size() counts packages, not activities.
     */
    public static HashMap<String, String> getVoiceAssistantActivities(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent voiceCmdIntent = new Intent(Intent.ACTION_VOICE_COMMAND);
        final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(voiceCmdIntent,
                PackageManager.MATCH_ALL);
        int len = resolveInfoList.size();
        HashMap<String, String> map = new HashMap<>(len);
        for (ResolveInfo info : resolveInfoList) {
            if (info == null) {
                continue;
            }
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo == null) {
                continue;
            }
            map.put(activityInfo.packageName, activityInfo.name);
        }
        return map;
    }

    /**
     * True only when the resolved default's package is in packageWhitelist. It is false when
     * nothing resolves.
     */
    public static boolean isWhitelistedAssistant(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent voiceCmdIntent = new Intent(Intent.ACTION_VOICE_COMMAND);
        final ResolveInfo resolveInfo = packageManager.resolveActivity(voiceCmdIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo == null) {
            return false;
        }

        return packageWhitelist.contains(activityInfo.packageName);
    }

    public static boolean isSelfAssistantDefault(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent voiceCmdIntent = new Intent(Intent.ACTION_VOICE_COMMAND);
        final ResolveInfo resolveInfo = packageManager.resolveActivity(voiceCmdIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo == null) {
            return false;
        }
        // True only when this app's own activity is the default. A whitelisted resolver gives
        // false here.
        return BaseApplication.Companion.getAppPackageName().equals(activityInfo.packageName);
    }

    //只有两个语音助手：本应用，以及华为语音助手或系统选择器
    public static boolean isSystemAndOtherAssistant(Context context) {
        String selfName = context.getPackageName();
        HashMap<String, String> map = getVoiceAssistantActivities(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            boolean isWhitelisted = packageWhitelist.contains(key);
        }
        // Example: handlers from {"android", self} or {"com.huawei.vassistant", self} give true.
        // Three handler packages, or two that do not include self, give false.
        return map.size() == 2 && ((map.containsKey("com.huawei.vassistant") && map.containsKey(selfName)) || (
                map.containsKey("android") && map.containsKey(selfName)));
    }

    public static void clearPreferredActivities(Context context) {
        // Affects only preferred activities recorded for this app's own package. Unlike the other
        // actions here, any exception reaches the caller.
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
    }

    public static int getAlreadyEnabledToastResId() {
        return R.string.device_assistant_jalvozo_already_enable_toast;
    }
}
