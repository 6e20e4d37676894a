package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.ScreenNavigationDeviceModule;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import java.util.ArrayList;
import java.util.List;

import app.util5.PrefsUtils;
import app.util5.ResourceUtils;
import router.Router;
import router.Router2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application's own event handlers (SuperApp, registered on the default bus at start): a logout sends the user
 * back to the protocol and login page with the protocol to agree again; an expired session is told in a dialog over
 * the top screen; the voice commands "go back" and "go home" close the top screen or open the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperAppEventsTest {
    private Application app;
    private SuperApp superApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        Router2.getInstance().init(app);
        Router.getInstance().init(app);   // the handlers' router keeps the application it first found: an earlier test's
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        // the application object over the test's context (not started: its onCreate would install the default bus)
        superApp = new SuperApp();
        ReflectionHelpers.setField(superApp, "mBase", app);
        EventBus.getDefault().register(superApp);   // as BaseApplication's start registers it
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(superApp);
        ActivityLifecycleManager.getInstance().clearStack();
    }

    private static Intent nextStarted(Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void aLogoutGoesBackToTheProtocolPage() {
        PrefsUtils.putDefaultPref(app, "key_user_protocol_agreed", true);
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();

        EventBus.getDefault().post(new LogoutEvent(false));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(open.isFinishing());
        assertFalse(PrefsUtils.getDefaultPref(app, "key_user_protocol_agreed", true));
        assertEquals(LoginProtocolActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionIsToldOverTheTopScreen() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        EventBus.getDefault().post(new BdussExpiredEvent());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertFalse(shadowOf(told).isCancelable());
        assertTrue(String.valueOf(texts(told.getWindow().getDecorView())),
                texts(told.getWindow().getDecorView()).contains(app.getString(R.string.app_bduss_expired_dialog_message)));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static Directive navigation(String name) {
        Directive directive = new Directive();
        directive.header = new Header("ai.evnonex.device_interface.extensions.screen_navigation", name);
        return directive;
    }

    @Test
    public void voiceNavigationClosesTheTopScreenOrGoesHome() throws Exception {
        ScreenNavigationDeviceModule module = new ScreenNavigationDeviceModule(null);
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        module.handleDirective(navigation("GoBack"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());

        module.handleDirective(navigation("GotoHomepage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }
}
