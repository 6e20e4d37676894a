/*
 * Boots the SDK. initialize first reads the app's manifest meta-data on the calling thread. It
 * then runs a setup task that fills static fields in OtaUtils and sets up the logger, network and
 * battery listeners, session storage and download folders. Last, it posts a callback that hands
 * the caller an OtaSdkHelper. The caller is blocked until the setup task ends, because initialize
 * waits on its Future. The testMode and debugMode flags are set before the task starts, so the
 * task sees the values just read from the manifest.
 */
package ota.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.otasdk.ota.OtaSdkBridge.OtaSdkCallback;
import com.baidu.otaplugin.receivers.BatteryChangeReceiver;
import com.baidu.otaplugin.receivers.NetworkChangeReceiver;
import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;

import network.NetworkStateHolder;
import prefs.PrefsStore;
import log.OtaLogger;
import ota.OtaUtils;
import ota.core.TaskExecutor;
import server.ServerConfig;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OtaInitializer {

    /**
     * Set from the TEST_MODE meta-data flag. The setup task uses it to pick the test domain and
     * one retry instead of zero.
     */
    public static boolean testMode;
    public static boolean debugMode;

    /**
     * Blocks until setup completes. The ready callback is then posted to TaskExecutor's
     * mainHandler rather than called directly.
     */
    public static void initialize(final Context context, final OtaSdkCallback callback) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data entries. The flags and
            // ServerConfig then keep their current values.
            Bundle dataBag = info.metaData;
            if (dataBag != null) {
                debugMode = dataBag.getBoolean("DEBUG_MODE", false);
                testMode = dataBag.getBoolean("TEST_MODE", false);
                // Without a DOMAIN_NAME entry, the built-in encoded default is passed on. An empty
                // HOST entry, which is the default, leaves ServerConfig's host untouched.
                String domain = dataBag.getString("DOMAIN_NAME",
                        "aHR0cHM6Ly9vdGEuYmFpZHUuY29t");
                String host = dataBag.getString("HOST", "");
                if (!TextUtils.isEmpty(domain)) {
                    ServerConfig.setDomain(domain);
                }
                if (!TextUtils.isEmpty(host)) {
                    ServerConfig.setHost(host);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            OtaLogger.error(e.toString());
        }

        TaskExecutor pool = TaskExecutor.getInstance();
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // A process name such as com.example:remote gives the log tag remote. A name with
                // no colon gives app.
                String[] subStrings = OtaUtils.getProcessName(context).split(":");
                OtaLogger.init(context, subStrings.length > 1 ? subStrings[1] : "app");
                PrefsStore.registerMigrate(
                        context,
                        new ShareMigrateCallback());
                // Example: with testMode true, the URL is testDomain + apiPath and
                // OtaUtils.retryCount becomes 1. Otherwise the URL is domain + apiPath and the
                // count is 0.
                String url = testMode ? ServerConfig.testDomain + ServerConfig.apiPath :
                        ServerConfig.domain + ServerConfig.apiPath;
                String host = ServerConfig.host;
                OtaUtils.debugMode = debugMode;
                OtaUtils.retryCount = testMode ? 1 : 0;
                // The URL is kept Base64-encoded without line breaks. An empty URL encodes to an
                // empty string, and then OtaUtils.reportUrl keeps its previous value.
                String reportUrl = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
                OtaUtils.appContext = context;
                OtaUtils.hostHeader = host;
                if (!TextUtils.isEmpty(reportUrl)) {
                    OtaUtils.reportUrl = reportUrl;
                }
                NetworkStateHolder.context = context;

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // A request built with the Builder's default settings. NetworkChangeCallback
                    // refreshes the network state each time a network becomes available or is
                    // lost.
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    cm.requestNetwork(request, new NetworkChangeCallback());
                } else {
                    OtaLogger.error("ConnectivityManager get fail");
                }
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last
                // battery state as soon as it is registered.
                IntentFilter intent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(new BatteryChangeReceiver(), intent);
                // Two session files from an earlier run are deleted before ShareMemory.create
                // builds the sessions map: the shared one and this process's map file.
                File file = new File(context.getFilesDir(), ".session");
                if (file.exists()) {
                    file.delete();
                }
                String processName = OtaUtils.getProcessName(context);
                file = new File(context.getFilesDir(), processName + ".session.map");
                if (file.exists()) {
                    file.delete();
                }
                ShareMap hashMap = ShareMemory.create(context, "sessions", "SESSION", false);
                OtaUtils.shareMap = hashMap;
                // The default app download folder, under the app's private files directory. The
                // appPath preference overrides it below.
                File apkdir = new File(context.getFilesDir(), "apks");
                if (!apkdir.exists() || !apkdir.isDirectory()) {
                    apkdir.mkdir();
                }
                String apkDir = PrefsStore.getString("appPath");
                apkDir = TextUtils.isEmpty(apkDir) ? apkdir.getAbsolutePath() : apkDir;
                OtaUtils.apkDir = apkDir;
                // The sysPath preference, written by OtaSdkHelper.setUpgradePath, takes priority
                // over the system download cache directory.
                String sysFolder = PrefsStore.getString("sysPath");
                sysFolder = TextUtils.isEmpty(sysFolder)
                        ? Environment.getDownloadCacheDirectory().getPath()
                        : sysFolder;
                OtaUtils.otaDir = sysFolder;
                OtaLogger.infoFormat("PackageUtil:appPath=%s,sysPath=%s",
                        OtaUtils.apkDir, OtaUtils.otaDir);
            }
        };

        Runnable complete = new Runnable() {

            @Override
            public void run() {
                callback.onSdkReady(new OtaSdkHelper(context));
            }
        };

        // Only null-checks TaskExecutor. The setup task runs on its own one-thread executor, and
        // the pool is used afterwards only for its mainHandler.
        Objects.requireNonNull(pool);
        // One thread and a queue of one are enough because exactly one task is submitted. shutdown
        // in finally lets the thread end.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1));
        Future<?> future = executor.submit(task);
        try {
            // Waiting here makes initialize synchronous. An exception thrown by the setup task
            // arrives wrapped and is only logged.
            future.get();
        } catch (Exception e1) {
            OtaLogger.logException(e1);
        } finally {
            executor.shutdown();
            // Posted in finally, so onSdkReady is delivered even when setup failed or the wait was
            // interrupted.
            pool.mainHandler.post(complete);
        }
    }

    /**
     * NetworkCallback exists from API level 21, hence the target annotation. Both availability and
     * loss make NetworkChangeReceiver re-read the network state.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            NetworkChangeReceiver.updateNetworkState();
        }

        @Override
        public void onLost(Network network) {
            NetworkChangeReceiver.updateNetworkState();
            super.onLost(network);
        }
    }

    /**
     * Moves the SDK's old SharedPreferences data into the shared-memory map when PrefsStore asks
     * for a migration.
     */
    public static class ShareMigrateCallback implements PrefsStore.MigrateCallback {

        @Override
        public void migrate(Context context, ShareMap newSp) {
            SharedPreferences oldSp = context.getSharedPreferences("saturn_sp_data_sdk", Context.MODE_PRIVATE);
            long startTm = System.currentTimeMillis();
            // importFrom returns the number of entries copied. That count and the elapsed
            // milliseconds are logged.
            int amount = newSp.edit().importFrom(oldSp);
            long costTm = System.currentTimeMillis() - startTm;
            OtaLogger.warnFormat("sdk immigrate size=%d(%d)", amount, costTm);
            // Clearing the old file leaves nothing for a later migration to copy again. apply
            // writes the change asynchronously.
            oldSp.edit().clear().apply();
        }
    }
}
