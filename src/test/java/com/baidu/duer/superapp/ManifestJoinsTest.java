package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.observer.BTObserver;
import com.baidu.duer.superapp.device.observer.BTStateBroadcastReceiver;
import com.baidu.duer.superapp.widget.AppWidget;
import com.baidu.duer.superapp.widget.AppWidgetConfigActivity;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.widgets.webview.WebReceiver;
import com.valvirex.vulture.intent.IntentActions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;

/**
 * The manifest's joins: the video-call pages' main-screen action opens the main screen, the video-service passport's
 * logout reaches its web pages' receiver, a Bluetooth broadcast reaches one device receiver, and the home-screen
 * widget names its layout and configure screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestJoinsTest {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void videoCallMainActionOpensTheMainScreen() throws Exception {
        Field id = IntentActions.class.getDeclaredField("APPLICATION_ID");
        id.setAccessible(true);
        Object before = id.get(null);
        IntentActions.setApplicationId(app.getPackageName());   // as CallApplication does at start
        try {
            ResolveInfo screen = app.getPackageManager().resolveActivity(
                    new Intent(IntentActions.Activity.MAIN_ACTIVITY), PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(MainActivity.class.getName(), screen.activityInfo.name);
        } finally {
            id.set(null, before);
        }
    }

    @Test
    public void passportLogoutReachesItsWebPages() throws Exception {
        List<String> heard = new ArrayList<>();
        WebReceiver.setJsSender(new WebReceiver.IJsSender() {   // as the passport's web view does
            @Override
            public void jsLogout() {
                heard.add("logout");
            }

            @Override
            public void jsRenew() {
                heard.add("renew");
            }

            @Override
            public void recvLogin() {
                heard.add("login");
            }
        });
        try {
            HostApplication.install();
            TvgLoginApp.INSTANCE.init(app);
            Passport.INSTANCE.logout(null);
            for (int i = 0; i < 250 && heard.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[logout]", heard.toString());
        } finally {
            WebReceiver.setJsSender(null);
        }
    }

    @Test
    public void bluetoothBroadcastReachesOneDeviceReceiver() {
        new BTObserver(app).register();   // as the device module's delayed start does
        long receivers = shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)).stream()
                .filter(receiver -> receiver instanceof BTStateBroadcastReceiver).count();
        assertEquals(1, receivers);
    }

    @Test
    public void homeScreenWidgetNamesItsLayoutAndConfigureScreen() throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo widget = pm.getReceiverInfo(new ComponentName(app, AppWidget.class), PackageManager.GET_META_DATA);
        XmlResourceParser info = app.getResources().getXml(widget.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (info.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("appwidget-provider", info.getName());
        assertEquals(R.layout.app_widget, info.getAttributeResourceValue(ANDROID, "initialLayout", 0));
        String configure = info.getAttributeValue(ANDROID, "configure");
        assertEquals(AppWidgetConfigActivity.class.getName(), configure);
        assertTrue(pm.getActivityInfo(new ComponentName(app.getPackageName(), configure), 0).exported);
    }
}
