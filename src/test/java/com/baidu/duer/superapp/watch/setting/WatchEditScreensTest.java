package com.baidu.duer.superapp.watch.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.setting.alarmclock.AlarmClockActivity;
import com.baidu.duer.superapp.watch.setting.alarmclock.AlarmClockEditActivity;
import com.baidu.duer.superapp.watch.setting.bean.DurationBean;
import com.baidu.duer.superapp.watch.setting.classforbid.ClassEditForbidActivity;
import com.baidu.duer.superapp.watch.setting.classforbid.ClassForbidActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Kids watch settings, the editors of an alarm and of a class-time block, opened by their lists' add buttons: the
 * time set in the editor comes back to the list, which saves the new list on the app server (a local gateway here)
 * and then keeps it; a switch the server refuses turns back.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchEditScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> saved = new LinkedBlockingQueue<>();
    private volatile String answer = "{\"status\":0}";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            saved.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        NetworkConstants.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
        WatchSettingManager.Companion.getInstance().reset();
    }

    /** Taps the list's add button, sets the editor's time pickers, saves, and hands the result back to the list. */
    private <E extends Activity> String addThroughEditor(Activity list, int addId, Class<E> editorType, int saveId,
            int... hourMinutePairs) throws Exception {
        list.findViewById(addId).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(editorType.getName(), opened.intent.getComponent().getClassName());
        E editor = Robolectric.buildActivity(editorType, opened.intent).setup().get();
        int[] pickers = {R.id.wheel_start, R.id.wheel_end};
        for (int i = 0; i < hourMinutePairs.length / 2; i++) {
            TimePicker picker = editor.findViewById(pickers[i]);
            picker.setHour(hourMinutePairs[2 * i]);
            picker.setMinute(hourMinutePairs[2 * i + 1]);
        }
        editor.findViewById(saveId).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        String request = saved.poll(10, TimeUnit.SECONDS);
        for (int wait = 0; wait < 40; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return request;
    }

    @Test
    public void aNewAlarmIsSavedWithItsTime() throws Exception {
        Activity list = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        String request = addThroughEditor(list, R.id.add_alarm_clock_tv, AlarmClockEditActivity.class,
                R.id.save_alarm_clock_tv, 7, 5);
        assertTrue(request, request.contains("duerwatch://settings/alarm/alarm_list") && request.contains("07:05"));
        assertEquals("07:05", WatchSettingManager.Companion.getInstance().getAlarmClocks().get(0).getTime());
    }

    @Test
    public void aNewClassTimeBlockIsSavedWithItsHours() throws Exception {
        Activity list = Robolectric.buildActivity(ClassForbidActivity.class).setup().get();
        String request = addThroughEditor(list, R.id.add_forbid_tv, ClassEditForbidActivity.class,
                R.id.save_forbid_tv, 8, 0, 11, 30);
        assertTrue(request, request.contains("unavailable_time") && request.contains("11:30"));
        assertEquals("08:00", WatchSettingManager.Companion.getInstance().getDurations().get(0).getStartTime());
        assertEquals("11:30", WatchSettingManager.Companion.getInstance().getDurations().get(0).getEndTime());
    }

    @Test
    public void aClassTimeSwitchTheServerRefusesTurnsBack() throws Exception {
        answer = "{\"status\":1}";
        DurationBean block = new DurationBean();
        block.setStartTime("08:00");
        block.setEndTime("11:30");
        block.setStatus(DurationBean.STATUS_OPEN);
        WatchSettingManager.Companion.getInstance().setDurations(List.of(block));
        Activity list = Robolectric.buildActivity(ClassForbidActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.class_forbid_rv);
        Switch status = rows.getChildAt(0).findViewById(R.id.switch_switch);
        status.performClick();
        saved.poll(10, TimeUnit.SECONDS);
        for (int wait = 0; wait < 40; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        status = rows.getChildAt(0).findViewById(R.id.switch_switch);
        assertTrue(status.isChecked());
        assertEquals(DurationBean.STATUS_OPEN, WatchSettingManager.Companion.getInstance().getDurations().get(0).getStatus());
    }
}
