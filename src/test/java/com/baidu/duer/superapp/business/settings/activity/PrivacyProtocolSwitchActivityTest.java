package com.baidu.duer.superapp.business.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util5.ResourceUtils;
import app.request.NetworkConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The voice-interaction protocol switches the about page opens: each waits for the server's answer and then shows the
 * user's own choice; a switch whose state the server does not give stays unavailable. A joined state only shows the
 * switch on: the join dialog opens when the user turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolSwitchActivityTest {
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "{\"status\":0}")
                    .getBytes(StandardCharsets.UTF_8);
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
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        HostApplication.install();
    }

    private static void waitUntil(SettingSecondaryItemView item) throws InterruptedException {
        for (int wait = 0; wait < 100 && !item.isAvailable(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSwitchComesUpWithTheServersStateOrStaysUnavailable() throws Exception {
        answers.put("/xiaoduapp/v1/api/internal/voiceimprove/get", "{\"status\":0,\"data\":{\"agree_status\":0}}");
        answers.put("/xiaoduapp/v1/api/internal/audiotraining/get", "{\"status\":0,\"data\":{\"resources\":[]}}");

        PrivacyProtocolSwitchActivity screen = Robolectric.buildActivity(PrivacyProtocolSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolSwitchActivity.class)).setup().get();   // as AboutActivity opens it
        SettingSecondaryItemView voiceImprove = screen.findViewById(R.id.voice_improve_switch);
        waitUntil(voiceImprove);
        assertTrue(voiceImprove.isAvailable());
        assertFalse(voiceImprove.isChecked());
        assertFalse(((SettingSecondaryItemView) screen.findViewById(R.id.audio_training_switch)).isAvailable());
    }

    @Test
    public void aJoinedStateShowsTheSwitchOnWithoutTheJoinDialog() throws Exception {
        answers.put("/xiaoduapp/v1/api/internal/voiceimprove/get", "{\"status\":0,\"data\":{\"agree_status\":1}}");

        PrivacyProtocolSwitchActivity screen = Robolectric.buildActivity(PrivacyProtocolSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolSwitchActivity.class)).setup().get();
        SettingSecondaryItemView voiceImprove = screen.findViewById(R.id.voice_improve_switch);
        waitUntil(voiceImprove);
        assertTrue(voiceImprove.isChecked());
        assertNull(ShadowDialog.getLatestDialog());
        screen.showVoiceImproveOnDialog();   // as turning the switch on opens it
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTurnOffTheServerRefusesLeavesAudioTrainingOn() throws Exception {
        answers.put("/xiaoduapp/v1/api/internal/audiotraining/get",
                "{\"status\":0,\"data\":{\"resources\":[{\"payload\":{\"status\":1}}]}}");
        answers.put("/xiaoduapp/v1/api/internal/audiotraining/set",
                "{\"status\":0,\"data\":{\"resources\":[{\"payload\":{\"status\":false}}]}}");

        PrivacyProtocolSwitchActivity screen = Robolectric.buildActivity(PrivacyProtocolSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolSwitchActivity.class)).setup().get();
        SettingSecondaryItemView audioTraining = screen.findViewById(R.id.audio_training_switch);
        waitUntil(audioTraining);
        assertTrue(audioTraining.isChecked());
        audioTraining.setChecked(false);   // the user turns it off
        screen.setAudioTraining(false);    // and confirms in the dialog
        String failed = screen.getString(R.string.settings_audio_training_set_failed);
        for (int wait = 0; wait < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue(audioTraining.isChecked());
    }
}
