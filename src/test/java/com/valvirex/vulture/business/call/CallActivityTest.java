package com.valvirex.vulture.business.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Video calls, the call screen for a call the user makes to a family device (opened from the device list's
 * call button): once the call service is there, the call is prepared with the service for that device, as a
 * video call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void callToADeviceIsPreparedWithTheService() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the outgoing ring: the media player plays any source, as a device's does
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UserProfile me = new UserProfile();
        me.setId(7L);
        me.setCellPhone("13800000000");
        List<String> prepared = new ArrayList<>();
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLoginUser": return me;
                case "prepareCall": prepared.add(args[1] + " " + args[2] + " " + args[3]); return null;
                default: return null;
            }
        });
        UserDevice speaker = new UserDevice();
        speaker.setId(42L);
        speaker.setDisplayName("Living room");
        Intent intent = new Intent(app, CallActivity.class);   // as the device list's call button
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, speaker, PeerType.PeerType_Peer,
                CallMode.CallMode_AudioVideo, new RemoteUri("42", DeviceType.HARD), "", "app_contact");
        intent.putExtra("key_ring_reminder", true);

        Robolectric.buildActivity(CallActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(new RemoteUri("42", DeviceType.HARD) + " " + PeerType.PeerType_Peer + " " + CallMode.CallMode_AudioVideo),
                prepared);
    }
}
