package ota;

import android.content.Context;

import otautils.OtaPrefs;

import logging.Logger2;

/**
 * Marks the start of a device upgrade: the start time that the OTA manager measures the upgrade's
 * duration from when the device reports its new version.
 */
public final class OtaLauncher {

    public static final String TAG = "OtaLauncher";

    private OtaLauncher() {
    }

    public static void onOtaStart(Context context, String firmwareVersion) {
        Logger2.tag(TAG).d("ota start from version " + firmwareVersion);
        OtaPrefs.saveStartTime(context, System.currentTimeMillis());
    }

    public static void onUpgradeStarted(Context context, String firmwareVersion) {
        onOtaStart(context, firmwareVersion);
    }
}
