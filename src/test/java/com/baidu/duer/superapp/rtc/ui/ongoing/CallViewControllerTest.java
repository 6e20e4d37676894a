package com.baidu.duer.superapp.rtc.ui.ongoing;

import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video call page's controller: howling heard again keeps the local cell's mic shown muted, as the mic is.
 */
@RunWith(RobolectricTestRunner.class)
public class CallViewControllerTest {
    private CallViewController controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.onDestroy();
        }
        RtcWrapper.instance.accessToken = null;
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void howlingTwiceKeepsTheLocalMicShownMuted() {
        HostApplication.install();
        RtcWrapper.instance.callManager.setRtcCallService((RtcCallService) Proxy.newProxyInstance(
                RtcCallService.class.getClassLoader(), new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> null));
        RtcWrapper.instance.accessToken = "me-app-1";   // where the RTC login (RtcLoginHelper) leaves the user's uid
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = 81;
        call.callMode = RtcCallMode.CallMode_AudioVideo;
        call.direction = RtcCallIntent.Direction.OUTGOING;
        call.peerUri = new RtcUri("peer-howling", "app");

        // the video call page, as RtcVideoMeetingFragment builds it
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        RelativeLayout content = new RelativeLayout(page);
        page.setContentView(content);
        controller = new CallViewController(page, content, null, null, null, null);
        controller.bindCallIntent(call);

        controller.onHowlingEvent(true);
        controller.onHowlingEvent(true);

        assertTrue(controller.conferenceView.localLayout.isAudioMute);
    }
}
