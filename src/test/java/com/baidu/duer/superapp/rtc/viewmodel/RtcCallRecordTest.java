package com.baidu.duer.superapp.rtc.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.contacts.data.ContactsDatabase;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.service.IncomingCallManager;
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.baidu.duer.superapp.rtc.ui.ongoing.CallViewController;
import com.baidu.duer.superapp.service.contact.Record;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;

import java.lang.reflect.Proxy;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.ContactsServiceRegistrar;
import app.contacts.local.RecordDao;

/**
 * Video calls: the call history. A call rung in is recorded as ringing; the call page's answer button marks it
 * answered (off-hook time), its hang-up button sets the hang-up time, and its reject button marks a ringing call
 * rejected by hand.
 * A second caller during a video call, taken with the call page panel's answer button, is recorded answered too.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcCallRecordTest {
    private Application app;
    private RecordDao records;
    private CallViewController controller;

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        new ContactsServiceRegistrar().register();   // the call history's store, as the application's start binds it
        records = ContactsDatabase.Companion.getDatabase(app).recordDao();
        RtcWrapper.instance.callManager.setRtcCallService((RtcCallService) Proxy.newProxyInstance(
                RtcCallService.class.getClassLoader(), new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> null));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.onDestroy();
        }
        RtcWrapper.instance.accessToken = null;
        IncomingCallManager.INSTANCE.removeIncomingCall(72);
        RtcMeetingManager.INSTANCE.finishMeeting(51);
        RtcMeetingManager.INSTANCE.finishMeeting(52);
        RtcMeetingManager.INSTANCE.finishMeeting(71);
        RtcMeetingManager.INSTANCE.finishMeeting(72);
        RtcWrapper.instance.callManager.callDropped = false;   // as the RTC service's DISCONNECTED status after a drop
        ShadowLooper.idleMainLooper();
    }

    private static RtcCallIntent ring(int index, String from) {
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = index;
        call.callMode = RtcCallMode.CallMode_AudioVideo;
        call.direction = RtcCallIntent.Direction.INCOMING;
        call.peerUri = new RtcUri(from, "app");
        IncomingCallManager.INSTANCE.getIncomingCallListener().onIncomingCall(call);
        return call;
    }

    /** The ringing record is written off the main thread; waits for it. */
    private static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void answeredCallIsRecordedFromRingToHangUp() throws InterruptedException {
        RtcCallIntent call = ring(51, "peer-record-1");
        assertNotNull(await(() -> records.findActiveRecord("peer-record-1", 51)));

        RtcCallStateViewModel page = new RtcCallStateViewModel(app);
        page.answerCall(call, RtcCallMode.CallMode_AudioVideo);
        Record answered = records.findEndedRecord("peer-record-1", 51);
        assertEquals(Integer.valueOf(Record.STATUS_SUCCESS), answered.getStatus());
        assertNotNull(answered.getOffHookTime());
        assertNull(answered.getHungUpTime());

        page.onDropClick(call);
        assertNotNull(records.findEndedRecord("peer-record-1", 51).getHungUpTime());
    }

    @Test
    public void rejectedCallIsNoLongerRinging() throws InterruptedException {
        RtcCallIntent call = ring(52, "peer-record-2");
        assertNotNull(await(() -> records.findActiveRecord("peer-record-2", 52)));

        new RtcCallStateViewModel(app).rejectCall(call);
        assertNull(records.findActiveRecord("peer-record-2", 52));
        assertNull(records.findEndedRecord("peer-record-2", 52));
    }

    @Test
    public void theWaitingCallAnsweredFromThePanelIsRecordedAnswered() throws InterruptedException {
        RtcWrapper.instance.accessToken = "me-app-1";   // where the RTC login (RtcLoginHelper) leaves the user's uid
        RtcCallIntent first = ring(71, "peer-first");
        assertNotNull(await(() -> records.findActiveRecord("peer-first", 71)));
        new RtcCallStateViewModel(app).answerCall(first, RtcCallMode.CallMode_AudioVideo);
        ring(72, "peer-second");
        assertNotNull(await(() -> records.findActiveRecord("peer-second", 72)));

        // the video call page, as RtcVideoMeetingFragment builds it, shown the waiting call by the queue
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        RelativeLayout content = new RelativeLayout(page);
        page.setContentView(content);
        controller = new CallViewController(page, content, null, null, null, null);
        controller.bindCallIntent(first);
        controller.onCallIntentChanged(IncomingCallManager.INSTANCE.getIncomingCallLiveData().getValue().peek());
        content.findViewById(com.obvovik.call.R.id.conn_mt_answer_btn).performClick();

        Record second = records.findEndedRecord("peer-second", 72);
        assertNotNull(second);
        assertEquals(Integer.valueOf(Record.STATUS_SUCCESS), second.getStatus());
    }
}
