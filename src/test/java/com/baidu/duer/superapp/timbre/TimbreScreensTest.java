package com.baidu.duer.superapp.timbre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.permission.PermissionActivity;
import com.baidu.duer.superapp.timbre.activity.TimbreDetectionActivity;
import com.baidu.duer.superapp.timbre.activity.TimbreGuideActivity;
import com.baidu.duer.superapp.timbre.activity.TimbreRecordActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.request.NetworkConstants;
import app.util5.PrefsUtils;
import app.util5.ResourceUtils;
import timbre.TimbreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Recording the user's own voice timbre. Going on from the guide (microphone allowed) opens the room check, which
 * listens for a moment: a quiet room with the voice texts loaded goes on to the recording page and the check closes.
 * The recording page pages through the loaded texts from 1 of 20; its start button records the shown text; a take's
 * result ends the recording and offers "record again", with praise for a passed take and the microphone hint when
 * the microphone failed; a take that no voice server answers ends with the error hint.
 */
@RunWith(RobolectricTestRunner.class)
public class TimbreScreensTest {
    private Application app;
    private HttpServer server;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        // the speech server's voice texts and token for this user
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/speech/api/personalize/getTokenid", exchange -> {
            byte[] answer = ("{\"status\":0,\"data\":{\"token_id\":\"tok-1\",\"text_list\":"
                    + "[{\"text\":\"The first text\"},{\"text\":\"The second text\"}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
        allowMicrophone();
    }

    @After
    public void tearDown() {
        // the screens are stopped and destroyed, so ActivityLifecycleManager (a JVM-wide singleton) no longer
        // counts the app as in the foreground for the test classes that run after this one
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        ActivityLifecycleManager.getInstance().clearStack();
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void waitForTexts() throws InterruptedException {
        for (int wait = 0; wait < 100 && TimbreManager.INSTANCE.getTimbreInfo() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user allows the microphone on the system's prompt (the manifest declares no permission yet). */
    private void allowMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // the purpose of the microphone was told before
        PrefsUtils.putDefaultPref(app, "key_permission_purpose_showed_" + Manifest.permission.RECORD_AUDIO, true);
    }

    /** The permission screen the request opens asks the system and closes. */
    private void passPermissionScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent asking = shadowOf(app).getNextStartedActivity();
        while (asking.getComponent() == null) {   // the system prompt an earlier permission screen opened
            asking = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), asking.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, asking).setup().pause().stop().destroy();
    }

    /** Waits until the recording take has ended and the page offers to record again. */
    private static void awaitTakeEnd(TimbreRecordActivity page, TextView start) throws InterruptedException {
        String again = page.getString(R.string.timbre_record_again);
        for (int wait = 0; wait < 100 && !again.contentEquals(start.getText()); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(again, start.getText().toString());
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aQuietRoomGoesOnToRecording() throws Exception {
        TimbreGuideActivity guide = open(TimbreGuideActivity.class, new Intent(app, TimbreGuideActivity.class));
        waitForTexts();   // the guide loads the texts
        guide.checkView.performClick();
        guide.goButton.performClick();
        passPermissionScreen();
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(TimbreDetectionActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        TimbreDetectionActivity detection = open(TimbreDetectionActivity.class, check);
        passPermissionScreen();
        Intent record = null;
        for (int wait = 0; wait < 100 && record == null; wait++) {   // a second of the room's sound
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            record = started != null && started.getComponent() != null ? started : null;
        }
        assertEquals(TimbreRecordActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(detection.isFinishing());
    }

    @Test
    public void aTakeIsJudged() throws Exception {
        TimbreManager.INSTANCE.loadTimbreInfo();   // as the guide loaded them
        waitForTexts();
        TimbreRecordActivity page = open(TimbreRecordActivity.class,
                new Intent(app, TimbreRecordActivity.class));   // as the room check opens it
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        texts(page.findViewById(R.id.view_pager), shown);
        assertTrue(shown.toString(), shown.contains("The first text") && shown.contains("The second text"));
        TextView progress = page.findViewById(R.id.record_progress);
        TextView start = page.findViewById(R.id.start_text);
        assertEquals("1/20", progress.getText().toString());
        assertEquals(page.getString(R.string.timbre_record_start), start.getText().toString());

        page.findViewById(R.id.start_img).performClick();
        assertEquals(page.getString(R.string.timbre_record_end), start.getText().toString());
        awaitTakeEnd(page, start);   // no voice server answers here: the take ends with the error hint
        shown.clear();
        texts(page.findViewById(R.id.view_pager), shown);
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.timbre_record_err_other)));

        page.onAlignResult(0, 0, "the first text", "the first text", 0);   // the recorder's result: passed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.timbre_record_again), start.getText().toString());
        List<String> praise = List.of(page.getString(R.string.timbre_record_suc_1),
                page.getString(R.string.timbre_record_suc_2), page.getString(R.string.timbre_record_suc_3),
                page.getString(R.string.timbre_record_suc_4));
        shown.clear();
        texts(page.findViewById(R.id.view_pager), shown);
        assertTrue(shown.toString(), shown.stream().anyMatch(praise::contains));

        page.findViewById(R.id.start_img).performClick();   // again, and the microphone fails
        awaitTakeEnd(page, start);
        page.onAlignResult(0, 1001, null, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shown.clear();
        texts(page.findViewById(R.id.view_pager), shown);
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.timbre_record_micro_error)));
    }
}
