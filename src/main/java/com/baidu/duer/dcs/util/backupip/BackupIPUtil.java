package com.baidu.duer.dcs.util.backupip;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * The backup server addresses ("host|ip;ip,host|ip;ip,"), kept in the SDK's preferences; the
 * client falls back to them when a host cannot be resolved.
 */
public class BackupIPUtil {
    private static final String KEY_BACKUP_IPS = "dcs_backup_ips";

    public static String getBackupIPs(Context context) {
        if (context == null) {
            return "";
        }
        return (String) PreferenceUtil.get(context, KEY_BACKUP_IPS, "");
    }

    public static void saveBackupIPs(Context context, String backupIPs) {
        if (context != null) {
            PreferenceUtil.put(context, KEY_BACKUP_IPS, backupIPs == null ? "" : backupIPs);
        }
    }
}
