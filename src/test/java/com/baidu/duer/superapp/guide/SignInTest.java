package com.baidu.duer.superapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.splash.SplashActivity;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccountManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountService;
import account.UserInfoCallback;
import app.bootstrap.HomeContainerFactory;
import app.passport.UserModule;
import app.task.Captain;
import app.util5.PrefsUtils;
import ip.DbManager;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign-in from the protocol and login screen: ticking the protocol box and tapping "log in" signs the user in to the
 * sign-in SDK's local account; the account service then holds the user and its name, and the main screen opens. A
 * later start finds the user signed in and goes straight to the main screen; a logout ends the session and goes back
 * to the login screen, and the start after it is signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;
    private SuperApp superApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        superApp = new SuperApp();   // the application's own handlers and context over the test's context
        ReflectionHelpers.setField(superApp, "mBase", app);
        BaseApplication.Companion.setAppContext(superApp);
        BaseApplication.CreateProxy started = superApp.new CreateProxy();   // its deferred start, already run
        ReflectionHelpers.setField(started, "created", true);
        BaseApplication.onCreateProxy = started;
        Captain.init(app);   // as the application does at start
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        Router2.getInstance().init(app);
        Router.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        new HomeContainerFactory().register();   // as AppInitModule's start does
        start();
        EventBus.getDefault().register(superApp);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(superApp);
        EventBus.getDefault().removeAllStickyEvents();
        ActivityLifecycleManager.getInstance().clearStack();
        SapiAccountManager.getInstance().logout();
    }

    /** A start of the process: nothing of the session in memory, then the account module's start. */
    private void start() {
        ReflectionHelpers.setField(SapiAccountManager.getInstance(), "session", null);
        UserModule module = new UserModule();
        module.onInject();
        module.onCreate(app);
    }

    private String nextStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started != null ? started.getComponent().getClassName() : null;
    }

    private void signIn() {
        LoginProtocolActivity login = Robolectric.buildActivity(LoginProtocolActivity.class).setup().get();
        login.findViewById(R.id.rbProtocol).performClick();
        login.findViewById(R.id.btLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInHoldsTheUserAndOpensTheMainScreenNowAndAtTheNextStart() throws Exception {
        signIn();
        assertEquals(MainActivity.class.getName(), nextStarted());
        AccountService accounts = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        assertTrue(accounts.isLoggedIn());

        AtomicReference<BaiduUserInfo> heard = new AtomicReference<>();
        accounts.getUserInfo(false, new UserInfoCallback() {   // as the main screen asks on resume
            @Override
            public void onSuccess(BaiduUserInfo user) {
                heard.set(user);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
            }
        });
        for (int i = 0; i < 100 && heard.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SapiAccountManager.LOCAL_DISPLAYNAME, heard.get().getUname());
        assertEquals(SapiAccountManager.LOCAL_UID, DbManager.loadBaiduUserInfo(app).getUid());

        start();
        assertTrue(UserManager.getInstance().isLogin2());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VOICE_COMMAND).setClass(app, SplashActivity.class)).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToLogin() {
        signIn();
        nextStarted();
        Skeleton.getInstance().generateServiceInstance(AccountService.class).logout(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginProtocolActivity.class.getName(), nextStarted());

        start();
        assertFalse(UserManager.getInstance().isLogin2());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().setClass(app, SplashActivity.class)).create().get();
        assertEquals(LoginProtocolActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
