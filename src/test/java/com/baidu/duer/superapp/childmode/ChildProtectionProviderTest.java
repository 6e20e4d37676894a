package com.baidu.duer.superapp.childmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.childmode.activity.AutoPowerActivity;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.service.childprotection.ChildProtectionService;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;

/** The child mode module's child protection service opens the auto power screen of the selected device. */
@RunWith(RobolectricTestRunner.class)
public class ChildProtectionProviderTest {
    @Test
    public void autoPowerSettingsOpenForTheSelectedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services the screens ask, as the start binds them
        RouterRestart.on(app);
        DlpDevice link = new DlpDevice();
        link.setClientId("client");
        link.setCuid("dev1");
        GeneralDevice display = new GeneralDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        ChildModeModule module = new ChildModeModule();
        module.onCreate(app);
        try {
            Skeleton.getInstance().generateServiceInstance(ChildProtectionService.class).openAutoPowerOnOffSettings();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(AutoPowerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("client", intent.getStringExtra("clientId"));
            assertEquals("dev1", intent.getStringExtra("deviceId"));
        } finally {
            module.onTerminate();
            DeviceConnectionManager.getInstance().removeDevice(display);
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
