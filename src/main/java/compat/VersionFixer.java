package compat;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;

import logging.Logger2;

/**
 * Fix applied at startup on Huawei devices of API level 22: their framework caps the broadcast
 * receivers an app may register unless the package is on the receiver white list of the app's
 * LoadedApk; this puts the app's package on that list.
 */
public final class VersionFixer {

    private static final String TAG = "VersionFixer";

    private VersionFixer() {
    }

    @SuppressWarnings("unchecked")
    public static void fix(Context context) {
        try {
            Field loadedApkField = Class.forName("android.app.Application").getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(context.getApplicationContext());
            Field resourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            resourceField.setAccessible(true);
            Object receiverResource = resourceField.get(loadedApk);
            Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            if (whiteList instanceof List && !((List<String>) whiteList).contains(context.getPackageName())) {
                ((List<String>) whiteList).add(context.getPackageName());
            }
        } catch (Exception e) {
            Logger2.tag(TAG).debug("receiver white list not found: " + e);
        }
    }
}
