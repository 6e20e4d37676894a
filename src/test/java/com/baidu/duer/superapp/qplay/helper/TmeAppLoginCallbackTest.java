package com.baidu.duer.superapp.qplay.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.qplay.TmeHandler;
import com.baidu.duer.superapp.qplay.activity.TMECallbackActivity;
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.quicklogin.QuickLoginManager;
import app.request.NetworkConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the music-platform login (the platform dialog's "log in with the Kugou app" button, an APP_APP login):
 * once the server says the speaker is active on the platform, Kugou is started with the link it answers through,
 * and that link is one the app's TME callback screen takes.
 */
@RunWith(RobolectricTestRunner.class)
public class TmeAppLoginCallbackTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"code\":0,\"data\":{\"is_active\":true}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        TmeHandler.getInstance().resetLoginState();
        QuickLoginManager.instance = null;
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
    }

    @Test
    public void kugouIsHandedALinkTheCallbackScreenTakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo kugou = new PackageInfo();
        kugou.packageName = TmePlatformType.KG.getPackageName();
        kugou.applicationInfo = new ApplicationInfo();
        kugou.applicationInfo.packageName = kugou.packageName;
        kugou.applicationInfo.metaData = new Bundle();
        kugou.applicationInfo.metaData.putInt("quick_login_version", 3);
        shadowOf(app.getPackageManager()).installPackage(kugou);
        BaseDevice speaker = new BaseDevice();
        speaker.setType("general_speak");
        speaker.setClientId("client-1");
        speaker.setSn("sn-1");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);

        Activity dialog = Robolectric.buildActivity(Activity.class).setup().get();
        AlraViaConfig.LoginButtonInfo button = new AlraViaConfig.LoginButtonInfo();
        button.setLoginType(TmeConstants.LOGIN_TYPE_APP_APP);
        TmeHandler.getInstance().login(dialog, button, TmePlatformType.KG, false, false, null, "test");

        Intent started = null;
        for (int wait = 0; wait < 100 && started == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("Kugou's quick login was not started", started);
        assertEquals("kugou://start.quicklogin", started.getDataString());
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(started.getStringExtra("quick_login_uri")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(answer, 0);
        assertNotNull("no screen takes " + answer.getData(), target);
        assertEquals(TMECallbackActivity.class.getName(), target.activityInfo.name);
        assertEquals(TMECallbackActivity.PATH_KGMUSIC, answer.getData().getPath());
    }
}
