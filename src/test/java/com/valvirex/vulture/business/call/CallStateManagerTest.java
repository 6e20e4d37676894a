package com.valvirex.vulture.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.valvirex.android.rest.model.UserDevice;
import com.obvovik.call.R;
import com.valvirex.vulture.CallServiceHost;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The call screen's state panel (CallStateManager, as CallActivity drives it): a state asked for while the screen is
 * paused waits for its resume, the disconnect state shows the message it was given, and the ongoing state clears the
 * panel and hides it on a display's phone client (a speaker's client shows its ongoing panel); a call placed again
 * while its outgoing view shows gives that view each new callee.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateManagerTest {
    private CallServiceHost callService;
    private FragmentActivity screen;
    private FrameLayout panel;
    private CallStateManager states;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_DEFAULT);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = new FrameLayout(screen);
        panel.setId(View.generateViewId());
        screen.setContentView(panel);
        states = new CallStateManager(panel, screen.getSupportFragmentManager());
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(panel.getId());
    }

    @Test
    public void aStateAskedForWhilePausedWaitsForTheResume() {
        states.onPause();
        states.showDisconnectingView("Call ended");
        assertNull(shown());
        assertEquals(CallStateManager.FRAGMENT_TYPE_CALL_DISCONNECTING, states.getCurrentFragmentType());

        states.onResume();
        Fragment disconnecting = shown();
        assertTrue(disconnecting instanceof DisconnectingFragment);
        assertEquals("Call ended", ((TextView) disconnecting.getView().findViewById(R.id.disconnting_mt_text)).getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(CallStateManager.FRAGMENT_TYPE_INVALID, states.getCurrentFragmentType());
    }

    @Test
    public void theOngoingStateClearsAndHidesThePanelOnAPhone() {
        states.showDisconnectingView("Call ended");
        assertTrue(shown() instanceof DisconnectingFragment);

        states.showCallOngoing();
        assertNull(shown());
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void eachNewCallInfoReachesTheShownOutgoingView() {
        // the outgoing ring: the media player plays any source, as a device's does
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        screen = Robolectric.buildActivity(CallIncomingFragmentTest.CallScreen.class).setup().get();
        panel = new FrameLayout(screen);
        panel.setId(View.generateViewId());
        screen.setContentView(panel);
        states = new CallStateManager(panel, screen.getSupportFragmentManager());

        states.showOutGoingView(callTo("Living room"));
        Fragment outgoing = shown();
        assertTrue(outgoing instanceof CallOutgoingFragment);
        states.showOutGoingView(callTo("Kitchen"));
        states.showOutGoingView(callTo("Study"));
        assertEquals(outgoing, shown());
        assertEquals("Study", ((TextView) outgoing.getView().findViewById(R.id.callee_name)).getText().toString());
    }

    private static Bundle callTo(String name) {
        UserDevice device = new UserDevice();
        device.setId(42L);
        device.setDisplayName(name);
        Bundle info = new Bundle();
        info.putParcelable("key_device", device);
        return info;
    }
}
