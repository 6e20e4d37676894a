package com.baidu.duer.superapp.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.ui.main.CircleMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;
import router.UrlRouter;

/** The debug screens' 打开家庭成员 link ("member") opens the family circle's main screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberLinkTest {

    @Test
    public void memberLinkOpensTheFamilyCircle() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        new MemberModule().onCreate(app);

        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=member"));
        assertEquals(CircleMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
