package com.baidu.duer.superapp.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;

/**
 * The show home's "set your avatar and name" (the home card's page type 5) opens the avatar-and-name screen that
 * the build holds, with the page type.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDeviceBindManagerTest {

    @Test
    public void avatarAndNamePageOpensWithItsType() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);                          // as the application's start does

        ShowDeviceBindManager.openSettingPage(5);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valvirex.vulture.business.contacts.NemoSettingUserAvatarAndNameActivity",
                opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("KEY_TYPE", -1));
    }
}
