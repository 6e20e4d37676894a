package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialogue translation screen binds only the common views of the translation screens; the tip bar above its
 * title is among them, so the headset tip's close button hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransDialogueActivityTest {

    @After
    public void tearDown() {
        DeviceTransManager.getInstance().forceEnd();
        DeviceTransManager.getInstance().clearTranslationCallback();
    }

    @Test
    public void theHeadsetTipsCloseButtonHidesTheTipBar() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        TransDialogueActivity screen = Robolectric.buildActivity(TransDialogueActivity.class).setup().get();
        screen.findViewById(R.id.trans_titlebar).setVisibility(View.VISIBLE);
        screen.findViewById(R.id.iv_headset_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.trans_titlebar).getVisibility());
    }
}
