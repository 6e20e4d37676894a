package com.baidu.duer.superapp.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import com.baidu.duer.superapp.core.HostApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.AppRouter;

/**
 * The show home's "set your avatar and name" (the home card's page type 5) opens the avatar-and-name screen that
 * the build holds, with the page type.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDeviceBindManagerTest {

    @Test
    public void avatarAndNamePageOpensWithItsType() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // ARouter keeps the application it was first started with: an earlier test's; start it again on this one
        for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        AppRouter.init(app);                            // as the application's start does

        ShowDeviceBindManager.openSettingPage(5);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valvirex.vulture.business.contacts.NemoSettingUserAvatarAndNameActivity",
                opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("KEY_TYPE", -1));
    }
}
