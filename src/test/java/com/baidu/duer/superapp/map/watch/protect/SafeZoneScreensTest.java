package com.baidu.duer.superapp.map.watch.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.watch.bean.FenceItem;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Kids watch safe zones, the editor the safe-zone list opens: an existing zone shows its name, place, range and
 * days and can be deleted; its name row opens the name editor on that name, whose new name comes back to the row, and
 * its period row the period editor on its days, whose new period comes back (weekly picked again keeps the days);
 * a new zone can't be saved before it has a name, a place and days, and a name over 20 characters is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeZoneScreensTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the app server's content check of a new name, here a local server that does not flag it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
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
    }

    private static String content(Activity screen, int id) {
        return String.valueOf(((SettingSecondaryItemView) screen.findViewById(id)).getContent());
    }

    /** Taps the row's shown control, as the user does (the row's setChecked tells its listener nothing). */
    private static boolean tapControl(View view) {
        if (view instanceof CompoundButton && view.getVisibility() == View.VISIBLE) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapControl(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static TextView titleSave(Activity screen) {
        return screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
    }

    @Test
    public void existingZoneShowsItsSettingsAndTakesANewName() throws Exception {
        FenceItem school = new FenceItem();
        school.setName("School");
        school.setPlace("No. 1 Primary School");
        school.setLocation("116.40,39.90");
        school.setRadius(500);
        school.setRepeatType("WEEKDAYS");
        Intent intent = new Intent(app, EditProtectActivity.class)   // as SafeProtectActivity opens a listed zone
                .putExtra("KEY_INDEX", 2).putExtra("KEY_BEAN", school).putExtra("KEY_OPERATION", 103);
        EditProtectActivity editor = Robolectric.buildActivity(EditProtectActivity.class, intent).setup().get();
        assertEquals("School", content(editor, R.id.protect_name_view));
        assertEquals("No. 1 Primary School", content(editor, R.id.protect_location_view));
        assertEquals("500米", content(editor, R.id.protect_range_view));
        assertEquals("工作日", content(editor, R.id.protect_period_view));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_protect_tv).getVisibility());

        editor.findViewById(R.id.protect_name_view).performClick();
        Intent nameIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ProtectNameActivity.class.getName(), nameIntent.getComponent().getClassName());
        ProtectNameActivity names = Robolectric.buildActivity(ProtectNameActivity.class, nameIntent).setup().get();
        EditText input = names.findViewById(R.id.input);
        assertEquals("School", input.getText().toString());

        input.setText("Grandma");
        titleSave(names).performClick();
        for (int wait = 0; wait < 100 && !names.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(names.isFinishing());
        shadowOf(editor).receiveResult(nameIntent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        assertEquals("Grandma", content(editor, R.id.protect_name_view));

        editor.findViewById(R.id.save_protect_tv).performClick();
        Intent saved = shadowOf(editor).getResultIntent();
        assertEquals(2, saved.getIntExtra("KEY_INDEX", -1));
        assertEquals("Grandma", ((FenceItem) saved.getSerializableExtra("KEY_BEAN")).getName());
    }

    @Test
    public void periodEditorShowsTheZonesDaysAndTakesANewPeriod() {
        FenceItem school = new FenceItem();
        school.setName("School");
        school.setRepeatType("WEEKLY");
        school.setRepeatDays("3,1");
        EditProtectActivity editor = Robolectric.buildActivity(EditProtectActivity.class, new Intent(app, EditProtectActivity.class)
                .putExtra("KEY_INDEX", 0).putExtra("KEY_BEAN", school).putExtra("KEY_OPERATION", 103)).setup().get();
        assertEquals("周一、周三", content(editor, R.id.protect_period_view));

        editor.findViewById(R.id.protect_period_view).performClick();
        Intent periodIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(RemindPeriodActivity.class.getName(), periodIntent.getComponent().getClassName());
        RemindPeriodActivity period = Robolectric.buildActivity(RemindPeriodActivity.class, periodIntent).setup().get();
        assertTrue(((SettingSecondaryItemView) period.findViewById(R.id.every_week_view)).isChecked());
        assertEquals("周一、周三", ((SettingSecondaryItemView) period.findViewById(R.id.every_week_setting_view)).getTitle());

        tapControl(period.findViewById(R.id.everyday_view));   // the user picks every day
        assertFalse(((SettingSecondaryItemView) period.findViewById(R.id.every_week_view)).isChecked());
        titleSave(period).performClick();
        assertTrue(period.isFinishing());
        shadowOf(editor).receiveResult(periodIntent, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        assertEquals("每天", content(editor, R.id.protect_period_view));
    }

    @Test
    public void periodEditorKeepsTheDaysWhenWeeklyIsPickedAgain() {
        Intent intent = new Intent(app, RemindPeriodActivity.class)   // as the editor opens it on a weekly zone
                .putExtra(RemindPeriodActivity.REPEAT_TYPE_KEY, "WEEKLY").putExtra(RemindPeriodActivity.REPEAT_DAYS_KEY, "3,1");
        RemindPeriodActivity period = Robolectric.buildActivity(RemindPeriodActivity.class, intent).setup().get();

        tapControl(period.findViewById(R.id.everyday_view));   // the user tries every day, then goes back to weekly
        tapControl(period.findViewById(R.id.every_week_view));
        titleSave(period).performClick();
        assertEquals("WEEKLY", shadowOf(period).getResultIntent().getStringExtra(RemindPeriodActivity.REPEAT_TYPE_KEY));
        assertEquals("3,1", shadowOf(period).getResultIntent().getStringExtra(RemindPeriodActivity.REPEAT_DAYS_KEY));
    }

    @Test
    public void newZoneWaitsForItsSettingsAndRefusesALongName() {
        EditProtectActivity editor = Robolectric.buildActivity(EditProtectActivity.class,
                new Intent(app, EditProtectActivity.class).putExtra("KEY_OPERATION", 101)).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.delete_protect_tv).getVisibility());
        assertFalse(editor.findViewById(R.id.save_protect_tv).isEnabled());

        editor.findViewById(R.id.protect_name_view).performClick();
        ProtectNameActivity names = Robolectric.buildActivity(ProtectNameActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) names.findViewById(R.id.input)).setText("A name that is far too long");
        titleSave(names).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.map_watch_illegal_protect_name_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(names.isFinishing());
    }
}
