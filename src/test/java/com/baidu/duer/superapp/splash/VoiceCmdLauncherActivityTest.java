package com.baidu.duer.superapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice-command launcher: a launch that names where it came from goes on to the splash screen with its own
 * extras, as a new task; a launch without a signed-in user only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCmdLauncherActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // On a device the application context is the application itself, which tells the package name.
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        SapiAccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        HostApplication.install();
        SapiAccountManager.getInstance().logout();
    }

    private VoiceCmdLauncherActivity launch(Intent intent) {
        return Robolectric.buildActivity(VoiceCmdLauncherActivity.class,
                intent.setClass(app, VoiceCmdLauncherActivity.class)).create().get();
    }

    @Test
    public void launchFromTheAssistantGoesOnToTheSplashScreen() {
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-1";
        SapiAccountManager.getInstance().validate(account);

        VoiceCmdLauncherActivity launcher = launch(new Intent(Intent.ACTION_VOICE_COMMAND).putExtra("from", "assistant"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VOICE_COMMAND, next.getAction());
        assertEquals("assistant", next.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedOutUserIsNotTakenAnywhere() {
        VoiceCmdLauncherActivity launcher = launch(new Intent());
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void signedOutLaunchFromTheAssistantOnlyCloses() {
        VoiceCmdLauncherActivity launcher = launch(new Intent(Intent.ACTION_VOICE_COMMAND).putExtra("from", "assistant"));
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
