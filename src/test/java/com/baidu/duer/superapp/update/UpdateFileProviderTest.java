package com.baidu.duer.superapp.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The update download hands the update SDK a file-provider authority for the downloaded APK, which the system
 * installer then reads through it: the app's update file provider answers for that authority.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFileProviderTest {
    private ServiceController<UpdateService> controller;

    @After
    public void tearDown() {
        UpdateService.running = false;
        if (controller != null) {
            controller.destroy();
        }
        HostApplication.install();
    }

    @Test
    public void theDownloadsAuthorityServesTheApkToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        Field cache = FileProvider.class.getDeclaredField("sCache");   // paths kept per authority for the process
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mVername = "9.1.0";
        UpdateManager.getInstance().startDownloadApk(app, info, true);
        Intent started = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        File apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(app, UpdateService.FILE_PROVIDER_AUTHORITY, apk);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("apk", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
