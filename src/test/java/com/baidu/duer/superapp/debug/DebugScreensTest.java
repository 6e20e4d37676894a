package com.baidu.duer.superapp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.event.TwsRssiEvent;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.qa.manager.RssiDatabaseManger;
import com.baidu.duer.superapp.qa.service.RssiDataService;
import com.baidu.duer.superapp.user.UserManager;

import account.AccountService;
import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;
import app.util5.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug menu's screens (each opened by DebugWrapActivity's list with a plain Intent): the service addresses saved
 * for the next start, the device id to copy, the web address opened in the web screen, the function shortcuts, the
 * earbuds' signal strengths summed up, the access-token screen of the selected device, the log screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the account and the device manager the screens read, as the start binds them
        new UserServiceRegistrar().register();
        UserManager.getInstance().setContext(app);
        new DeviceProviderRegistrar().initialize();
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs() {
        return PrefsUtils.getDefaultPrefs(app);
    }

    @Test
    public void changeUrlSavesTheAddressesForTheNextStart() {
        prefs().edit().putString("DEBUG_JALVOZO_VIP_URL", "https://vip.example/saved").commit();
        ChangeUrlActivity screen = open(ChangeUrlActivity.class);
        assertEquals("https://vip.example/saved", text(screen, R.id.edt_vip));

        screen.findViewById(R.id.btn_reset).performClick();
        ((EditText) screen.findViewById(R.id.edt_nft)).setText("https://nft.example/mine");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("https://nft.example/mine", prefs().getString("DEBUG_JALVOZO_NFT_URL", null));
        assertEquals("https://web.example/saiya/superapp/vip.html#/viptab", prefs().getString("DEBUG_JALVOZO_VIP_URL", null));
    }

    @Test
    public void commonScreenCopiesTheDeviceId() {
        String cuid = Skeleton.getInstance().generateServiceInstance(AccountService.class).getCUID();
        DebugCommonActivity screen = open(DebugCommonActivity.class);
        assertTrue(text(screen, R.id.tv_cuid).contains(cuid));
        screen.findViewById(R.id.tv_cuid).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cuid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logScreenShowsItsTitle() {
        assertEquals("日志相关", text(open(DebugLogActivity.class), com.baidu.duer.superapp.core.R.id.tv_setting_common_title));
    }

    @Test
    public void webScreenOpensTheTypedAddress() {
        DebugWebActivity screen = open(DebugWebActivity.class);
        screen.findViewById(R.id.btn_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，地址是空！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edt)).setText(" https://page.example/test ");
        ((CheckBox) screen.findViewById(R.id.cb_full_screen)).setChecked(true);
        screen.findViewById(R.id.btn_normal).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://page.example/test", web.getStringExtra("web_url"));
        assertEquals(1, web.getIntExtra("webview_type", 0));
        assertFalse(web.getBooleanExtra("hiddenCloseFork", true));
    }

    @Test
    public void functionShortcutsActOnTheirRow() {
        prefs().edit().putLong("lasttime_request_config", 12345L).putString("key_child_privacy", "x").commit();
        DebugFunActivity screen = open(DebugFunActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        ((DebugWrapViewHolder) list.findViewHolderForAdapterPosition(6)).getContainer().performClick();   // clear the ad config time
        assertEquals(0L, prefs().getLong("lasttime_request_config", -1L));
        ((DebugWrapViewHolder) list.findViewHolderForAdapterPosition(7)).getContainer().performClick();   // clear the child privacy
        assertFalse(prefs().contains("key_child_privacy"));

        ((DebugWrapViewHolder) list.findViewHolderForAdapterPosition(1)).getContainer().performClick();   // switch circle: needs a display
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前选择必须是show设备", ShadowToast.getTextOfLatestToast());
    }

    /** The RSSI database manager keeps one database for the process; each test has a database directory of its own. */
    private static void forgetRssiDatabase() throws ReflectiveOperationException {
        Field instance = RssiDatabaseManger.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void rssiScreenReadsAnEmptyDatabaseOnceASecond() throws Exception {
        forgetRssiDatabase();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        ActivityController<DebugRssiActivity> page = Robolectric.buildActivity(DebugRssiActivity.class, new Intent(app, DebugRssiActivity.class)).setup();
        final int[] reads = {0};
        RecyclerView list = page.get().findViewById(R.id.earRssi);
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reads[0]++;
            }
        });
        try {
            // half a second of real time, the page's clock standing still
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("reads: " + reads[0], reads[0] <= 1);
        } finally {
            page.pause().stop().destroy();
            forgetRssiDatabase();
            HostApplication.install();
        }
    }

    @Test
    public void rssiScreenSummarisesTheEarbudsReports() throws Exception {
        forgetRssiDatabase();
        // the application context is the application itself, as in the app (the page names its file provider by it)
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        ActivityController<DebugRssiActivity> page = Robolectric.buildActivity(DebugRssiActivity.class, new Intent(app, DebugRssiActivity.class)).setup();
        DebugRssiActivity screen = page.get();
        Intent recorder = shadowOf(screen).getNextStartedService();
        assertEquals(RssiDataService.class.getName(), recorder.getComponent().getClassName());
        ServiceController<RssiDataService> service = Robolectric.buildService(RssiDataService.class, recorder).create();
        try {
            // the earbuds' reports, as the device posts them
            EventBus.getDefault().post(new TwsRssiEvent("{\"rightBtRssi\":-40,\"rightTwsRssi\":-55,\"leftBtRssi\":-65,\"leftTwsRssi\":-50}"));
            EventBus.getDefault().post(new TwsRssiEvent("{\"rightBtRssi\":-50,\"rightTwsRssi\":-45,\"leftBtRssi\":-75,\"leftTwsRssi\":-60}"));
            for (int i = 0; i < 100 && !"-45.00".equals(text(screen, R.id.rightBtAvg)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the page reads the database each second
                Thread.sleep(20);
            }
            assertEquals("-45.00", text(screen, R.id.rightBtAvg));
            assertEquals("-40.00", text(screen, R.id.rightBtMax));
            assertEquals("-70.00", text(screen, R.id.leftBtAvg));

            screen.findViewById(R.id.buttonClear).performClick();
            assertEquals("0.00", text(screen, R.id.rightBtAvg));
        } finally {
            service.destroy();
            page.pause().stop().destroy();
            forgetRssiDatabase();
            HostApplication.install();
        }
    }

    @Test
    public void accessTokenScreenNeedsASelectedDevice() {
        DebugGetAccessTokenActivity none = open(DebugGetAccessTokenActivity.class);
        assertTrue(none.isFinishing());

        DlpDevice link = new DlpDevice();
        link.setName("Kitchen display");
        link.setClientId("client-7");
        ShowDevice display = new ShowDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().setSelectedDevice(display, false);
        DebugGetAccessTokenActivity screen = open(DebugGetAccessTokenActivity.class);
        assertFalse(screen.isFinishing());
        assertEquals("为Kitchen display\nclientId:client-7", text(screen, R.id.debug_devices));
    }
}
