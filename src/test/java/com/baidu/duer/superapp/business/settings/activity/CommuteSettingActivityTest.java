package com.baidu.duer.superapp.business.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.request.NetworkConstants;
import app.util5.PrefsUtils;
import model.TimeSlot;
import router.Router2;
import router.RouterRestart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The commute times (map settings, the commute card): the screen opens, as the map settings page opens it by its
 * route, with both time wheels on the saved arrival and off-duty times; a time picked on each wheel is saved as
 * 24-hour hour and minute, locally and to the app server. The app's users run it in Chinese, whose 12-hour form
 * ("8:00 上午") the wheels' period labels are.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuteSettingActivityTest {
    private static final String COMMUTE_KEY = "key_settings_commute_data";
    private static final String HOME_KEY = "key_map_home_addr";
    private static final String COMPANY_KEY = "key_map_company_addr";

    private final Map<String, String> received = new ConcurrentHashMap<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;
    private HttpServer server;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        RouterRestart.on(app);
        locale = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            received.put(exchange.getRequestURI().getPath(), body.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // the app server's address, switched as the debug environment page does
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        // the screen leaves the event bus as it closes
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        Locale.setDefault(locale);
        PrefsUtils.removeDefaultPref(app, COMMUTE_KEY);
        PrefsUtils.removeDefaultPref(app, HOME_KEY);
        PrefsUtils.removeDefaultPref(app, COMPANY_KEY);
        HostApplication.install();
    }

    /** Opens the screen as the map settings page's commute item does, and lets the wheels settle. */
    private CommuteSettingActivity open() {
        assertTrue(Router2.getInstance().build("/settings/CommuteSettingActivity").navigate());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommuteSettingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CommuteSettingActivity> controller = Robolectric.buildActivity(CommuteSettingActivity.class, started);
        opened.add(controller);
        CommuteSettingActivity screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return screen;
    }

    private static int indexOf(CommuteSettingActivity screen, String time, String period) {
        for (int i = 0; i < screen.timeItems.size(); i++) {
            TimeSlot slot = screen.timeItems.get(i);
            if (slot.getTime().equals(time) && slot.getPeriod().equals(period)) {
                return i;
            }
        }
        throw new AssertionError("no slot " + time + " " + period);
    }

    private static void assertTime(JSONObject time, int hour, int minute) {
        assertEquals(hour, time.getIntValue("hour"));
        assertEquals(minute, time.getIntValue("minute"));
    }

    @Test
    public void theWheelsOpenOnTheSavedTimes() {
        PrefsUtils.putDefaultPref(app, COMMUTE_KEY, "{\"data\":{\"arrivalTime\":{\"hour\":9,\"minute\":30},"
                + "\"offDutyTime\":{\"hour\":18,\"minute\":45},\"weekly\":[\"MO\",\"WE\"]}}");

        CommuteSettingActivity screen = open();

        TimeSlot work = screen.workTimePicker.getSelectedItem();
        assertEquals("9:30", work.getTime());
        assertEquals("上午", work.getPeriod());
        assertEquals(indexOf(screen, "9:30", "上午"), screen.workTimePicker.getSelectedPosition());
        TimeSlot home = screen.homeTimePicker.getSelectedItem();
        assertEquals("6:45", home.getTime());
        assertEquals("下午", home.getPeriod());
        assertEquals(indexOf(screen, "6:45", "下午"), screen.homeTimePicker.getSelectedPosition());
        assertEquals("9:30", screen.workDurationText.getText().toString());
        assertEquals("6:45", screen.homeDurationText.getText().toString());
    }

    @Test
    public void nothingSavedOpensOnEightAndSix() {
        CommuteSettingActivity screen = open();

        assertEquals(indexOf(screen, "8:00", "上午"), screen.workTimePicker.getSelectedPosition());
        assertEquals(indexOf(screen, "6:00", "下午"), screen.homeTimePicker.getSelectedPosition());
    }

    @Test
    public void pickedTimesAreSavedAndSent() throws Exception {
        PrefsUtils.putDefaultPref(app, HOME_KEY, "{\"name\":\"家\"}");
        PrefsUtils.putDefaultPref(app, COMPANY_KEY, "{\"name\":\"公司\"}");
        CommuteSettingActivity screen = open();

        screen.workTimePicker.setSelectedPosition(indexOf(screen, "7:15", "上午"));
        screen.homeTimePicker.setSelectedPosition(indexOf(screen, "5:30", "下午"));
        screen.saturdayButton.performClick();
        screen.saveText.performClick();

        assertTrue(screen.isFinishing());
        JSONObject saved = JSON.parseObject(PrefsUtils.getDefaultPref(app, COMMUTE_KEY, "")).getJSONObject("data");
        assertTime(saved.getJSONObject("arrivalTime"), 7, 15);
        assertTime(saved.getJSONObject("offDutyTime"), 17, 30);
        assertEquals(JSON.parseArray("[\"MO\",\"TU\",\"WE\",\"TH\",\"FR\",\"SA\"]"), saved.getJSONArray("weekly"));

        String body = null;
        for (int wait = 0; wait < 100 && body == null; wait++) {   // sent off the main thread
            Thread.sleep(50);
            body = received.get("/xiaoduapp/v1/navigation/setCommuteTime");
        }
        assertNotNull(body);
        JSONObject sent = JSON.parseObject(body);
        assertTime(sent.getJSONObject("arrivalTime"), 7, 15);
        assertTime(sent.getJSONObject("offDutyTime"), 17, 30);
        assertTrue(sent.getJSONArray("weekly").contains("SA"));
        assertNotNull(sent.getString("cuid"));
    }

    @Test
    public void noonAndMidnightKeepTheirHours() {
        PrefsUtils.putDefaultPref(app, HOME_KEY, "{\"name\":\"家\"}");
        PrefsUtils.putDefaultPref(app, COMPANY_KEY, "{\"name\":\"公司\"}");
        CommuteSettingActivity screen = open();

        screen.workTimePicker.setSelectedPosition(indexOf(screen, "0:00", "上午"));
        screen.homeTimePicker.setSelectedPosition(indexOf(screen, "12:30", "下午"));
        screen.saveText.performClick();

        JSONObject saved = JSON.parseObject(PrefsUtils.getDefaultPref(app, COMMUTE_KEY, "")).getJSONObject("data");
        assertTime(saved.getJSONObject("arrivalTime"), 0, 0);
        assertTime(saved.getJSONObject("offDutyTime"), 12, 30);
    }
}
