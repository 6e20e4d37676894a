package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.IntentKeys;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.user.UserServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SaiyaUserInfoCallback;
import app.bootstrap.SettingsServiceRegistrar;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.service.ServiceRegistry;
import account.AccountService;

/**
 * A show device's "upload log" also reports the app's own logs through the log upload service the settings module
 * binds, which starts by asking the account service for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoSettingLogReportTest {
    static volatile boolean askedForUser;
    private GeneralDevice device;
    private String accountService;

    /** The account service, noting that the log upload asked for the user. */
    public static class RecordingAccount extends UserServiceImpl {
        @Override
        public void getSaiyaUserInfo(SaiyaUserInfoCallback callback) {
            askedForUser = true;
        }
    }

    @Test
    public void uploadingTheDeviceLogReportsTheAppLog() {
        HostApplication.install();
        new SettingsServiceRegistrar().register();   // the log upload service, as the start binds it
        accountService = ServiceRegistry.getInstance().getServiceClassName(AccountService.class);
        Skeleton.getInstance().registerService(AccountService.class, RecordingAccount.class.getName());
        DlpDevice info = new DlpDevice();
        info.setClientId("show-client");
        info.setCuid("show-2");
        info.setName("Screen");
        device = new GeneralDevice();
        device.setDlpDevice(info);
        DeviceConnectionManager.getInstance().addDevice(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NemoSettingActivity.class)
                .putExtra(IntentKeys.CLIENT_ID_KEY, "show-client").putExtra(IntentKeys.DEVICE_ID_KEY, "show-2");
        NemoSettingActivity page = Robolectric.buildActivity(NemoSettingActivity.class, intent).setup().get();

        askedForUser = false;
        page.findViewById(R.id.upload_log_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(askedForUser);
    }

    @After
    public void tearDown() {
        // as before the test (an empty name is no service)
        Skeleton.getInstance().registerService(AccountService.class, accountService == null ? "" : accountService);
        if (device != null) {
            DeviceConnectionManager.getInstance().removeDevice(device);
        }
    }
}
