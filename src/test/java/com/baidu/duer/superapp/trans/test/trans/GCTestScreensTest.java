package com.baidu.duer.superapp.trans.test.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.R;

import java.lang.reflect.Field;
import java.util.Collection;

import audio.AudioPlayerController;
import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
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
 * The translation test harness: the debug pages /trans/MainActivity and /device/MainActivity open family's four
 * GCTest* screens by their routes; the screens set up their side of the translation (languages, earphone session,
 * the two-channel audio route) from the user's choices, the engine and the earphone being absent here.
 */
@RunWith(RobolectricTestRunner.class)
public class GCTestScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the account and the device manager that the translation manager reads, as the start binds them
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        RouterRestart.on(app);
    }

    @After
    public void tearDown() {
        DeviceTransManager.getInstance().forceEnd();
        DeviceTransManager.getInstance().clearTranslationCallback();
        AudioPlayerController.getInstance().setEnabled(true);   // the test screens turn the player off
    }

    private String opened(Class<? extends Activity> page, int button) {
        Activity main = Robolectric.buildActivity(page).setup().get();
        main.findViewById(button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** The bytes written into a recorder that its reading thread has not taken yet. */
    private static int queued(PcmAudioRecorderImpl recorder) throws Exception {
        Field field = PcmAudioRecorderImpl.class.getDeclaredField("dataQueue");
        field.setAccessible(true);
        int bytes = 0;
        for (Object chunk : (Collection<?>) field.get(recorder)) {
            bytes += ((byte[]) chunk).length;
        }
        return bytes;
    }

    @Test
    public void bothDebugPagesOpenTheFourScreens() {
        assertEquals(GCTestQueryActivity.class.getName(), opened(MainActivity.class, R.id.query_modle));
        assertEquals(GCTestMeettingActivity.class.getName(), opened(MainActivity.class, R.id.meeting_modle));
        assertEquals(GCTestDialogueActivity.class.getName(), opened(MainActivity.class, R.id.dialog_modle));
        assertEquals(GCTestChatActivity.class.getName(), opened(MainActivity.class, R.id.chat_modle));
        Class<? extends Activity> device = com.baidu.duer.superapp.device.test.trans.MainActivity.class;
        assertEquals(GCTestQueryActivity.class.getName(),
                opened(device, com.baidu.duer.superapp.device.R.id.query_modle));
        assertEquals(GCTestMeettingActivity.class.getName(),
                opened(device, com.baidu.duer.superapp.device.R.id.meeting_modle));
        assertEquals(GCTestDialogueActivity.class.getName(),
                opened(device, com.baidu.duer.superapp.device.R.id.dialog_modle));
        assertEquals(GCTestChatActivity.class.getName(),
                opened(device, com.baidu.duer.superapp.device.R.id.chat_modle));
    }

    @Test
    public void meetingSwitchesItsLanguages() {
        GCTestMeettingActivity meeting = Robolectric.buildActivity(GCTestMeettingActivity.class).setup().get();
        meeting.findViewById(R.id.iv_switch_language).performClick();   // Chinese to English at start: the switch turns it round
        assertEquals("英文", ((TextView) meeting.findViewById(R.id.tv_from_language)).getText().toString());
        assertEquals("中文", ((TextView) meeting.findViewById(R.id.tv_to_language)).getText().toString());
        meeting.findViewById(R.id.iv_switch_language).performClick();
        assertEquals("中文", ((TextView) meeting.findViewById(R.id.tv_from_language)).getText().toString());
    }

    @Test
    public void dialogueHoldsTheEarphoneSessionOnlyForTheEarphoneSource() {
        GCTestDialogueActivity dialogue = Robolectric.buildActivity(GCTestDialogueActivity.class).setup().get();
        assertFalse(DeviceTransManager.getInstance().isTranslationStarted());
        dialogue.twsRadio.performClick();
        assertTrue(DeviceTransManager.getInstance().isTranslationStarted());
        dialogue.phoneRadio.performClick();
        assertFalse(DeviceTransManager.getInstance().isTranslationStarted());
    }

    @Test
    public void chatRoutesTheEarphonesAudioWhileOpen() throws Exception {
        ActivityController<GCTestChatActivity> chat = Robolectric.buildActivity(GCTestChatActivity.class).setup();
        assertTrue(DeviceTransManager.getInstance().isTranslationStarted());
        assertTrue(DeviceTransManager.getInstance().getTranslationCallback() == chat.get().transChannel);
        DeviceTransManager.getInstance().onAudioDataReceived(new byte[4], 4);   // the left earbud's audio
        DeviceTransManager.getInstance().onAudioSecDataReceived(new byte[6], 6);   // the right one's
        assertEquals(4, queued(chat.get().leftRecorder));
        assertEquals(6, queued(chat.get().rightRecorder));
        chat.pause().stop().destroy();
        assertFalse(DeviceTransManager.getInstance().isTranslationStarted());
    }
}
