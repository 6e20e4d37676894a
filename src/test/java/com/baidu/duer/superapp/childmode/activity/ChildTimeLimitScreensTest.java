package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.childmode.adapter.ParentControlShortcutAdapter;
import com.baidu.duer.superapp.childmode.bean.SettingShortcut;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import router.RouterRestart;

/**
 * Child mode's time limits on the selected device: the parent-control shortcut opens the day limits, which show the
 * device's values and send the one chosen; the available time shows the stored range; the duration texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildTimeLimitScreensTest {
    private static final String WORKING_DAY = "duershow://settings/child_protect/time_limit/working_day";
    private static final String HOLIDAY = "duershow://settings/child_protect/time_limit/holiday";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private final List<ToServer> sent = new ArrayList<>();
    private Application app;
    private GeneralDevice display;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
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

    private void deviceAnswers(SettingItem... items) {
        GetStatesAckPayload payload = new GetStatesAckPayload();
        payload.items = Arrays.asList(items);
        helper.getDlpListener().onRead(new DlpMessageModel("dev1", "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));
    }

    @Test
    public void theShortcutOpensTheDayLimitsWhichShowAndSendTheDevicesValues() {
        RouterRestart.on(app);
        SettingShortcut.Setting setting = new SettingShortcut.Setting();
        setting.uri = WORKING_DAY;
        SettingShortcut shortcut = new SettingShortcut();
        shortcut.title = "total";
        shortcut.type = ParentControlShortcutAdapter.TYPE_REDIRECTION;
        shortcut.settings = Collections.singletonList(setting);
        ParentControlShortcutAdapter adapter = new ParentControlShortcutAdapter();
        adapter.setData(Collections.singletonList(shortcut));
        ParentControlShortcutAdapter.ViewHolder holder = adapter.createHolder(new FrameLayout(app), 0);
        adapter.bindItem(holder, 0);
        holder.getTitleView().performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeLimitTotalActivity.class.getName(), intent.getComponent().getClassName());

        // the server's settings: the choices of the working-day limit
        Map<String, Object> fromServer = new HashMap<>();
        fromServer.put("uri", WORKING_DAY);
        fromServer.put("options", Arrays.asList("30_MINUTES", "60_MINUTES", "NO_LIMIT"));
        helper.addSettingItem("client", "dev1", fromServer);
        ActivityController<TimeLimitTotalActivity> page = Robolectric.buildActivity(TimeLimitTotalActivity.class, intent).setup();
        deviceAnswers(new SettingItem(WORKING_DAY, "60_MINUTES"), new SettingItem(HOLIDAY, "NO_LIMIT"));
        SettingSecondaryItemView workingDay = page.get().findViewById(R.id.item_working_day);
        SettingSecondaryItemView holiday = page.get().findViewById(R.id.item_holiday);
        assertEquals(app.getString(R.string.childmode_duration_minutes, 60), workingDay.getContent().toString());
        assertEquals(app.getString(R.string.childmode_duration_no_limit), holiday.getContent().toString());

        workingDay.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals("UpdateStates", sent.get(0).getHeader().getName());
        SettingItem written = ((UpdateStatesPayload) sent.get(0).getPayload()).items.get(0);
        assertEquals(WORKING_DAY, written.uri);
        assertEquals("30_MINUTES", written.data);
        assertEquals(app.getString(R.string.childmode_duration_minutes, 30), workingDay.getContent().toString());
        page.destroy();
    }

    @Test
    public void theAvailableTimeShowsTheStoredRange() {
        ActivityController<AvailableTimeActivity> page = Robolectric.buildActivity(AvailableTimeActivity.class).setup();
        deviceAnswers(new SettingItem("duershow://settings/child_protect/available_time",
                "[{\"startTime\":\"08:00\",\"endTime\":\"20:30\"}]"));
        SettingSecondaryItemView start = page.get().findViewById(R.id.item_start);
        SettingSecondaryItemView end = page.get().findViewById(R.id.item_end);
        // item_start is the row titled 结束时间 and holds the stored end, item_end (开始时间) the stored start
        assertEquals("20:30", start.getContent().toString());
        assertEquals("08:00", end.getContent().toString());
        page.destroy();
        assertTrue(helper.getSettingKeys().isEmpty());
    }

    @Test
    public void durationTexts() {
        assertEquals(40, helper.getDurationMinutes("40_MINUTES"));
        assertEquals(0, helper.getDurationMinutes("NO_LIMIT"));
        assertEquals(0, helper.getDurationMinutes(null));
        assertEquals(app.getString(R.string.childmode_duration_no_limit), helper.getDurationText("NO_LIMIT"));
        assertEquals(app.getString(R.string.childmode_duration_minutes, 5), helper.getDurationText("5_MINUTES"));
        assertEquals("1_HOURS", helper.getDurationText("1_HOURS"));
        assertEquals("", helper.getDurationText(null));
    }
}
