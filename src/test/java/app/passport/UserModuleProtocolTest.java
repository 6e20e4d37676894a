package app.passport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import app.util5.PrefsUtils;
import router.Router;
import router.Router2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sign-in SDK is set up (UserModule.onCreate) as agreed only while the user protocol stands agreed: after a
 * logout, which stores the agreement as false, the next start sets it up as not agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserModuleProtocolTest {
    private Application app;
    private SuperApp superApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        Router2.getInstance().init(app);
        Router.getInstance().init(app);
        superApp = new SuperApp();
        ReflectionHelpers.setField(superApp, "mBase", app);
        EventBus.getDefault().register(superApp);   // as BaseApplication's start registers it
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(superApp);
        ActivityLifecycleManager.getInstance().clearStack();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
    }

    @Test
    public void aLogoutTakesTheAgreementBack() {
        PrefsUtils.putDefaultPref(app, "key_user_protocol_agreed", true);   // as the protocol page stores it
        assertTrue(new UserModule().isProtocolAgreed());

        EventBus.getDefault().post(new LogoutEvent(false));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new UserModule().isProtocolAgreed());
    }

    @Test
    public void anEarlierRunBeforeTheAgreementCountsAsAgreed() {
        PrefsUtils.putDefaultPref(app, "key_app_first_run", false);   // as the main screen stores it
        assertTrue(new UserModule().isProtocolAgreed());
        assertTrue(new UserModule().isProtocolAgreed());
    }
}
