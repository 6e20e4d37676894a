package com.baidu.duer.superapp.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;

import app.util5.ResourceUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Who installs a finished update download: a download started silently (on Wi-Fi, no dialog) that the user then
 * confirms in the update dialog is installed by the app when it finishes; one the user started, or one still silent,
 * is not (the updater installs what the user started itself).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallRulesTest {
    private Application app;
    private ServiceController<UpdateService> controller;
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field updater = ClientUpdater.class.getDeclaredField("sInstance");   // the updater keeps the first context it got
        updater.setAccessible(true);
        updater.set(null, null);
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        ResourceUtils.init(app);
    }

    @After
    public void tearDown() {
        UpdateService.running = false;
        UpdateService.autoInstall = false;
        if (controller != null) {
            controller.destroy();
        }
        HostApplication.install();
    }

    /** Starts the download as the update manager does: silently (false) or from the dialog (true). */
    private void download(boolean fromDialog) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mVername = "9.1.0";
        UpdateManager.getInstance().startDownloadApk(app, info, fromDialog);
        Intent started = shadowOf(app).getNextStartedService();
        if (controller == null) {
            controller = Robolectric.buildService(UpdateService.class, started).create();
        }
        controller.get().onStartCommand(started, 0, ++startId);
    }

    /** The updater reports this app's download finished; answers the screen that then opened, if any. */
    private Intent finished() {
        Download download = new Download();
        download.mSourceKey = "apk-" + app.getPackageName();
        download.mState = DownloadState.FINISH;
        download.mFileName = "/data/update/superapp.apk";
        app.sendBroadcast(new Intent(UpdateService.ACTION_STATUS_CHANGE).setPackage(app.getPackageName())
                .putExtra("download", download));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSilentDownloadTheUserThenConfirmsIsInstalledWhenItFinishes() {
        download(false);
        download(true);

        Intent installer = finished();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aDownloadTheUserStartedOrOneStillSilentIsNotInstalledByTheApp() {
        download(true);
        assertNull(finished());

        controller.destroy();
        controller = null;
        UpdateService.running = false;
        download(false);
        assertNull(finished());
    }
}
