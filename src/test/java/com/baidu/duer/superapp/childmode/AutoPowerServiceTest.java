package com.baidu.duer.superapp.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.service.childmode.AutoPowerEvent;
import com.baidu.duer.superapp.service.childmode.ChildProtectionService;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import app.bootstrap.DeviceProviderRegistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The show settings' auto power service, as the child mode module registers it: the selected device's schedule, once
 * the device answers, is posted on the bus as the settings item's description.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPowerServiceTest {
    public static class SettingsScreen {
        final List<String> shown = new ArrayList<>();

        @Subscribe
        public void onUpdateAutoPowerSettingEvent(AutoPowerEvent event) {
            shown.add(event.getDisplay());
        }
    }

    @Test
    public void theDevicesScheduleIsPostedAsItsDescription() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services, as the start binds them
        ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
        List<?> listeners = ReflectionHelpers.getField(helper, "viewList");
        listeners.clear();   // screens of earlier tests may still be registered with the shared helper
        helper.clearAll();
        DlpDevice link = new DlpDevice();
        link.setClientId("client");
        link.setCuid("dev1");
        GeneralDevice display = new GeneralDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        ChildModeModule module = new ChildModeModule();
        module.onCreate(app);
        SettingsScreen screen = new SettingsScreen();
        EventBus.getDefault().register(screen);
        try {
            Skeleton.getInstance().generateServiceInstance(ChildProtectionService.class).startAutoPower();

            JSONObject time = new JSONObject();
            time.put("powerOnTime", "07:00");
            time.put("powerOffTime", "22:30");
            GetStatesAckPayload payload = new GetStatesAckPayload();
            payload.items = Arrays.asList(
                    new SettingItem("duershow://settings/child_protect/auto_power_on_off/enable", true),
                    new SettingItem("duershow://settings/child_protect/auto_power_on_off/time", time));
            helper.getDlpListener().onRead(new DlpMessageModel("dev1", "client", "1", "remote",
                    new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));

            assertEquals(Collections.singletonList(app.getString(R.string.childmode_auto_power_content, "07:00", "22:30")),
                    screen.shown);
            assertTrue(listeners.isEmpty());   // the service's listener is off the shared list once answered
        } finally {
            EventBus.getDefault().unregister(screen);
            module.onTerminate();
            DeviceConnectionManager.getInstance().removeDevice(display);
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
