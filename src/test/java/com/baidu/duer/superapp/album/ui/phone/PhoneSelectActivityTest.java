package com.baidu.duer.superapp.album.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;

/**
 * The phone picture picker as the profile and avatar screens open it ("directReturn"): it lists the phone's
 * pictures, and a tap on one closes it at once with the picture picked, with no preview in between.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSelectActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void directReturnPicksAtOnce() {
        Intent intent = new Intent(app, PhoneSelectActivity.class).putExtra("directReturn", true);
        PhoneSelectActivity screen = Robolectric.buildActivity(PhoneSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneListFragment);

        screen.onItemClicked(new MediaItem(7, "image/jpeg", "a.jpg", 100));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
