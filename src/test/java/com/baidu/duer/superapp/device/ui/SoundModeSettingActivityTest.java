package com.baidu.duer.superapp.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.HostApplication;

import a2dp.fm.FocusDispatcher;
import app.bootstrap.UserServiceRegistrar;
import router.RouterRestart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone holder's sound mode page switching to FM by the fallback path: the holder's audio (A2DP) link coming
 * back, as the holder profile's listeners hear it, completes the switch and opens the FM page.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundModeSettingActivityTest {

    @After
    public void tearDown() {
        ConnectionStateEngine.destroy();
    }

    @Test
    public void holderAudioLinkBackOpensTheFmPage() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        RouterRestart.on(app);
        ConnectionStateEngine.init("00:11:22:33:44:55", Channel.RFCOMM, "Holder", null);
        ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
        ActivityController<SoundModeSettingActivity> page = Robolectric.buildActivity(SoundModeSettingActivity.class).setup();
        try {
            FocusDispatcher profile = new FocusDispatcher();   // as the holder's profile dispatches A2DP links
            profile.registerListener(page.get().new ReconnectListener());   // as switchToFmMode's fallback adds it
            profile.addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
            assertTrue(page.get().isFinishing());
            assertEquals(FmDisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            page.destroy();
        }
    }
}
