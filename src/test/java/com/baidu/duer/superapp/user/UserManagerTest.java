package com.baidu.duer.superapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The account service's logout: listeners hear PreLogoutEvent at once; a second later the session is gone
 * and LogoutEvent tells whether it was a background (silent) logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onPreLogout(PreLogoutEvent event) {
        heard.add(event);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        heard.add(event);
    }

    @Test
    public void logoutEndsTheSessionThenTellsListeners() {
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-1";
        SapiAccountManager.getInstance().validate(account);
        UserManager users = UserManager.getInstance();
        users.setContext(ApplicationProvider.getApplicationContext());
        EventBus.getDefault().register(this);
        try {
            users.logout(true);
            assertEquals(1, heard.size());
            assertTrue(heard.get(0) instanceof PreLogoutEvent);
            assertTrue(users.isLogin2());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(users.isLogin2());
            assertEquals(2, heard.size());
            assertTrue(((LogoutEvent) heard.get(1)).silentLogout);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void startingALoginIsNoLogout() {
        UserManager users = UserManager.getInstance();
        users.setContext(ApplicationProvider.getApplicationContext());
        EventBus.getDefault().register(this);
        try {
            users.startSmsLoginDefault();
            assertTrue(heard.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
