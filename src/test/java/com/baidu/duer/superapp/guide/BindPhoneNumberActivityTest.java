package com.baidu.duer.superapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.HostApplication;

import account.AccountService;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The bind-phone guide that the home page's "bind your phone" dialog opens: it shows its title and the button to
 * the account settings, and closes itself once the account service hears that the account changed.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {

    @Test
    public void guideClosesOnceTheAccountChanges() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ActivityController<BindPhoneNumberActivity> controller = Robolectric.buildActivity(BindPhoneNumberActivity.class,
                new Intent(app, BindPhoneNumberActivity.class)).setup();   // as MainActivityViewModel opens it
        BindPhoneNumberActivity guide = controller.get();
        assertEquals(app.getString(R.string.app_go_to_set_title),
                ((TextView) guide.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title)).getText().toString());
        assertTrue(guide.goToSettingButton.isShown());
        assertFalse(guide.isFinishing());

        new UserServiceRegistrar().register();
        // as the account settings screen tells the service on finding another account signed in
        Skeleton.getInstance().generateServiceInstance(AccountService.class).onUserChanged();
        assertTrue(guide.isFinishing());
        controller.destroy();
    }
}
