package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The two-session translation test screen: while open it takes the earphone's audio (the translation manager hands it
 * the audio); each session's results show in its pair of boxes, which a final result clears before the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class TransDualTestActivityTest {

    @After
    public void tearDown() {
        DeviceTransManager.getInstance().forceEnd();
        DeviceTransManager.getInstance().clearTranslationCallback();
    }

    private static TransPayload payload(String text, String translation, String type) {
        TransPayload payload = new TransPayload();
        payload.text = text;
        payload.translation = translation;
        payload.type = type;
        return payload;
    }

    @Test
    public void resultsShowInTheirBoxesAndAFinalOneClosesTheUtterance() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        ActivityController<TransDualTestActivity> screen = Robolectric.buildActivity(TransDualTestActivity.class).setup();
        assertTrue(DeviceTransManager.getInstance().isTranslationStarted());
        assertTrue(DeviceTransManager.getInstance().getTranslationCallback() != null);
        EditText history = screen.get().findViewById(R.id.etHistory);
        EditText result = screen.get().findViewById(R.id.etTransFinal);

        screen.get().rightSession.getRequestManager().notifyPayloadListeners(payload("FINAL", "你好", "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", history.getText().toString());
        assertEquals("Hello", result.getText().toString());

        screen.get().rightSession.getRequestManager().notifyPayloadListeners(payload("INTERMEDIATE", "", "Good"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", history.getText().toString());   // cleared after the final one, nothing new in it
        assertEquals("Good", result.getText().toString());

        screen.pause().stop().destroy();
        assertFalse(DeviceTransManager.getInstance().isTranslationStarted());
    }
}
