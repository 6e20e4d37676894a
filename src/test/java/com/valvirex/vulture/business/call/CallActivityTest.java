package com.valvirex.vulture.business.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import app.bootstrap.MapServiceRegistrar;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.map.MapProvider;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.CallServiceHost;
import com.obvovik.call.R;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.web.WebPageActivity;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.ContextUtil;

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
 * video call; a customer-service call's wait page leaves a message on the service's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
        Skeleton.getInstance().registerService(MapProvider.class, "");
    }

    private final List<Messenger> callbacks = new ArrayList<>();

    @Test
    public void callToADeviceIsPreparedWithTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ContextUtil.setContext(app);   // as the call application's start sets it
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
                case "registerCallback": callbacks.add((Messenger) args[0]); return null;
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

        CallActivity screen = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(new RemoteUri("42", DeviceType.HARD) + " " + PeerType.PeerType_Peer + " " + CallMode.CallMode_AudioVideo),
                prepared);

        // a customer-service call in a queue: the service reports the place, and the wait page shows it
        Message queue = Message.obtain(null, 3049);
        queue.getData().putParcelable("callEventType", CallEventType.CALL_EVENT_SERVICE_CUSTOMER_QUEUE);
        queue.getData().putString("callContent", "{\"orderNum\":3}");
        for (Messenger callback : callbacks) {   // the screen's, among the others registered
            callback.send(Message.obtain(queue));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.call_customer_wait, "3"),
                ((TextView) screen.findViewById(R.id.customer_wait_count_text)).getText().toString());
        // its 留言反馈 button opens the service's web page (with the phone's location, from the map module's service)
        new MapServiceRegistrar().register();
        screen.findViewById(R.id.comment_question_btn).performClick();
        assertEquals(WebPageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
