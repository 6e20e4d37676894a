package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Switch;

import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.message.states.toserver.UpdateStatesPayload;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The study plan of the selected device: switched on while the device holds no durations, it sends the plan's
 * switch with the default study (40 minutes) and play (10 minutes) durations, and shows the two duration rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest {
    private static final String PREFIX = "duershow://settings/child_friendly_mode/study_plan/";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private final List<ToServer> sent = new ArrayList<>();
    private GeneralDevice display;

    @Before
    public void setUp() {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services the screens ask, as the start binds them
        ((List<?>) ReflectionHelpers.getField(helper, "viewList")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(helper, "settingsListeners")).clear();
        helper.clearAll();
        DlpDevice link = new DlpDevice();
        link.setClientId("client");
        link.setCuid("dev1");
        display = new GeneralDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        DlpClientManager.getInstance().setSender((toServer, remoteId) -> sent.add(toServer));
    }

    @After
    public void tearDown() {
        DlpClientManager.getInstance().setSender(null);
        DeviceConnectionManager.getInstance().removeDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
    }

    @Test
    public void switchingThePlanOnSendsTheDefaultDurations() {
        ActivityController<StudyPlanActivity> page = Robolectric.buildActivity(StudyPlanActivity.class).setup();
        GetStatesAckPayload payload = new GetStatesAckPayload();
        payload.items = Collections.singletonList(new SettingItem(PREFIX + "enabled", false));
        helper.getDlpListener().onRead(new DlpMessageModel("dev1", "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));
        SettingSecondaryItemView enable = ReflectionHelpers.getField(page.get(), "enableView");
        SettingSecondaryItemView study = ReflectionHelpers.getField(page.get(), "studyView");
        assertEquals(View.GONE, study.getVisibility());

        ((Switch) ReflectionHelpers.getField(enable, "switchView")).performClick();

        Map<String, Object> written = new LinkedHashMap<>();
        for (ToServer message : sent) {
            assertEquals("UpdateStates", message.getHeader().getName());
            for (SettingItem item : ((UpdateStatesPayload) message.getPayload()).items) {
                written.put(item.uri, item.data);
            }
        }
        assertEquals(Boolean.TRUE, written.get(PREFIX + "enabled"));
        assertEquals("40_MINUTES", written.get(PREFIX + "study/duration"));
        assertEquals("10_MINUTES", written.get(PREFIX + "play/duration"));
        assertEquals(View.VISIBLE, study.getVisibility());
        // the row shows the duration once the device holds it
        payload.items = Collections.singletonList(new SettingItem(PREFIX + "study/duration", "40_MINUTES"));
        helper.getDlpListener().onRead(new DlpMessageModel("dev1", "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));
        assertEquals(page.get().getString(R.string.childmode_study_plan_activity_item_content, 40),
                study.getContent().toString());
        page.destroy();
    }
}
