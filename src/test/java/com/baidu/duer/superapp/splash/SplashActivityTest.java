package com.baidu.duer.superapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import app.splash.AgreementDialog;
import app.util5.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher screen routes by the user's state: first the privacy consent dialog, then the protocol and login
 * screen, then (signed in) a widget's configuration screen or, for a voice command, straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        ShadowDialog.reset();
        SapiAccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        SapiAccountManager.getInstance().logout();
    }

    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent.setClass(app, SplashActivity.class)).create().get();
    }

    private void consented() {
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean("key_user_protocol_agreed", true).commit();
    }

    @Test
    public void consentComesFirstThenTheProtocolAndLoginScreen() {
        SplashActivity splash = launch(new Intent());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof AgreementDialog);
        assertTrue(consent.isShowing());

        consent.findViewById(com.baidu.duer.superapp.R.id.tv_confirm).performClick();
        assertEquals("com.baidu.duer.superapp.guide.LoginProtocolActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        consented();                                   // agreed, but not signed in
        splash = launch(new Intent());
        assertEquals("com.baidu.duer.superapp.guide.LoginProtocolActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesToTheWidgetSetupOrTheMainScreen() {
        consented();
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-1";
        SapiAccountManager.getInstance().validate(account);

        SplashActivity splash = launch(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        ShadowActivity.IntentForResult setup = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(42, setup.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(2, setup.requestCode);

        splash = launch(new Intent(Intent.ACTION_VOICE_COMMAND));
        assertEquals("com.baidu.duer.superapp.MainActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
