/*
 * Runs a started, unbound service that downloads a client update through ClientUpdater and follows
 * that download through its broadcasts. onCreate registers a receiver for progress, status and
 * RSA-failure actions before any download starts. onStartCommand reads the update info and
 * auto-install flag and starts at most one download while the static running flag is clear. The
 * receiver posts a progress notification in auto-install mode. On a terminal state it clears the
 * notification, resets running and stops itself, and it launches the system installer only when
 * installOnFinish and autoInstall are both set.
 */
package com.baidu.duer.superapp.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.utils.NotificationHelper;

import app.util5.AppInfo2;
import app.util5.ResourceUtils;

public class UpdateService extends Service {

    public static final String EXTRA_UPDATE_INFO = "key_update_info";
    public static final String EXTRA_AUTO_INSTALL = "key_auto_install";
    public static final int NOTIFICATION_ID = 20180625;
    public static final String ACTION_PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    public static final String ACTION_RSA_STATUS_FAIL = "com.baidu.clientupdate.RSA.STATUS_FAIL";
    /**
     * Worked out once, when the class loads, from the app package name and a fixed suffix, then
     * handed to ClientUpdater before each download.
     */
    public static String FILE_PROVIDER_AUTHORITY = BaseApplication.Companion.getAppPackageName() + ".fileprovider_lc";

    public BroadcastReceiver receiver;
    /**
     * Static and volatile, so this flag and running are shared by every instance and seen across
     * threads. While running is true, further start requests do not begin a second download.
     */
    public static volatile boolean autoInstall;
    public boolean installOnFinish = false;
    public static volatile boolean running;

    /**
     * Makes installOnFinish take its value only on the first accepted start of this service
     * instance.
     */
    public boolean firstStart = true;
    /**
     * Highest percentage shown so far, which starts at 0 for each new service instance.
     */
    public int progress = 0;


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PROGRESS_CHANGE);
        filter.addAction(ACTION_STATUS_CHANGE);
        filter.addAction(ACTION_RSA_STATUS_FAIL);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_PROGRESS_CHANGE.equals(action)) {
                    if (isAutoInstall()) {
                        Download download = (Download) intent.getSerializableExtra("download");
                        // Drops progress reports for downloads whose source key is missing, empty
                        // or does not contain this app's package name.
                        if (download == null || TextUtils.isEmpty(download.mSourceKey) || !download.mSourceKey.contains(getPackageName())) {
                            return;
                        }
                        int progress = intent.getIntExtra("progress", 0);
                        // Only a higher value updates the notification. For example, after 40 a
                        // report of 35 or 40 is ignored, so the shown percentage never goes back.
                        if (progress > getProgress()) {
                            showProgressNotification(progress);
                            setProgress(progress);
                        }
                    }
                } else if (ACTION_STATUS_CHANGE.equals(action)) {
                    Download download = (Download) intent.getSerializableExtra("download");
                    // Stop when this app's download finished, or on cancel, pause, failure or unknown state
                    if (download == null
                            || ((DownloadState.FINISH == download.getState())
                            && !TextUtils.isEmpty(download.mSourceKey) && download.mSourceKey.contains(getPackageName()))
                            || DownloadState.CANCEL == download.getState() || DownloadState.PAUSE == download.getState()
                            || DownloadState.FAILED == download.getState() || DownloadState.UNKNOWN == download.getState()) {
                        stopService();
                        // A finished download reaches this point only when its source key matched
                        // this app, because another app's FINISH state fails every test above.
                        if (download != null && DownloadState.FINISH == download.getState()
                                && shouldInstallOnFinish() && isAutoInstall()) {
                            ClientUpdater.getInstance(getApplicationContext()).launchSystemInstalller(download.getDownloadFileName(), download);
                        }
                    }
                } else if (ACTION_RSA_STATUS_FAIL.equals(action)) {
                    // An RSA failure stops the service without installing anything.
                    stopService();
                }
            }
        };
        // The three-argument overload with RECEIVER_NOT_EXPORTED is only available from API 33;
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private boolean shouldInstallOnFinish() {
        return installOnFinish;
    }

    private static boolean isAutoInstall() {
        return autoInstall;
    }

    private void stopService() {
        // Clearing running before stopSelf lets a later start request begin a new download.
        cancelNotification();
        running = false;
        stopSelf();
    }

    public final void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public final void showProgressNotification(int progress) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.update_download_notify_title))
                .setContentText(getString(R.string.update_download_progress, progress))
                .setTicker(getString(R.string.update_download_going))
                .setSmallIcon(ResourceUtils.getMipmapId(NotificationHelper.getIconName(getApplicationContext())))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtils.getMipmapId(NotificationHelper.getIconName(getApplicationContext()))))
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
        // From Android 8 a notification needs a channel id, or it is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(AppInfo2.getChannel(getApplicationContext()));
        }
        // Every update reuses NOTIFICATION_ID, so it replaces the previous progress notification,
        // and cancelNotification removes that same one.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private int getProgress() {
        return progress;
    }

    private void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver has to exist before onStartCommand starts a download, or early broadcasts
        // would be missed.
        registerReceiver();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only a receiver that onCreate actually registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service. Without update info, the
        // call starts nothing.
        if (intent != null && intent.hasExtra(EXTRA_UPDATE_INFO)) {
            autoInstall = intent.getBooleanExtra(EXTRA_AUTO_INSTALL, false);
            ClientUpdateInfo clientUpdateInfo = (ClientUpdateInfo) intent.getSerializableExtra(EXTRA_UPDATE_INFO);
            // The auto-install flag is stored even when the download is skipped, because it is
            // assigned before this check.
            if (clientUpdateInfo != null && !running) {
                ClientUpdater.getInstance(getApplicationContext()).setFileProvider(FILE_PROVIDER_AUTHORITY);
                if (autoInstall) {
                    ClientUpdater.getInstance(getApplicationContext()).startDownload(clientUpdateInfo, null, false);
                } else {
                    ClientUpdater.getInstance(getApplicationContext()).startDownload(clientUpdateInfo, null, true);
                }
                if (firstStart) {
                    firstStart = false;
                    // For example, a first start with autoInstall false sets installOnFinish to
                    // true, and later starts leave it unchanged.
                    installOnFinish = !autoInstall;
                }
                running = true;
            }
        }
        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
