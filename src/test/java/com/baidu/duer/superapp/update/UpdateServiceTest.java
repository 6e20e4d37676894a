package com.baidu.duer.superapp.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The update download the new-version dialog starts: the service shows this app's download progress in its
 * notification (only forward, never another app's), and stops and clears it when the download ends.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private Application app;
    private ServiceController<UpdateService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // the file-provider authority is named after the application's package, read from the application itself
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        ResourceUtils.init(app);   // as the application's start does; the notification icon is looked up by name
    }

    @After
    public void tearDown() {
        UpdateService.running = false;
        if (controller != null) {
            controller.destroy();
        }
        HostApplication.install();
    }

    private void broadcast(String action, String sourceKey, DownloadState state, int progress) {
        Download download = new Download();
        download.mSourceKey = sourceKey;
        download.mState = state;
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("download", download).putExtra("progress", progress));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownText(NotificationManager notifications) {
        Notification shown = shadowOf(notifications).getNotification(UpdateService.NOTIFICATION_ID);
        return shown == null ? null : shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void showsThisAppsProgressAndStopsWhenTheDownloadFinishes() {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mVername = "9.1.0";
        UpdateManager.getInstance().startDownloadApk(app, info, true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        assertTrue(UpdateService.running);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String mine = "apk-" + app.getPackageName();

        broadcast(UpdateService.ACTION_PROGRESS_CHANGE, "apk-com.other.app", DownloadState.DOWNLOADING, 30);
        assertNull(shownText(notifications));
        broadcast(UpdateService.ACTION_PROGRESS_CHANGE, mine, DownloadState.DOWNLOADING, 40);
        assertEquals(app.getString(R.string.update_download_progress, 40), shownText(notifications));
        broadcast(UpdateService.ACTION_PROGRESS_CHANGE, mine, DownloadState.DOWNLOADING, 20);
        assertEquals(app.getString(R.string.update_download_progress, 40), shownText(notifications));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        broadcast(UpdateService.ACTION_STATUS_CHANGE, mine, DownloadState.FINISH, 100);
        assertNull(shownText(notifications));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(UpdateService.running);
    }
}
