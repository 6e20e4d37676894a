package com.baidu.duer.superapp.rtc.ui.ongoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.contacts.data.ContactsDatabase;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.service.IncomingCallManager;
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallStateViewModel;
import com.baidu.duer.superapp.service.contact.Record;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;

import java.lang.reflect.Proxy;
import java.util.function.Supplier;

import app.bootstrap.ContactsServiceRegistrar;
import app.contacts.local.RecordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A second caller during a video call: the call page's panel offers the waiting call, and its answer button takes
 * it; the call history then marks that second call answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondCallAnswerTest {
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
        RtcWrapper.instance.accessToken = "me-app-1";   // where the RTC login (RtcLoginHelper) leaves the user's uid
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.onDestroy();
        }
        RtcWrapper.instance.accessToken = null;
        IncomingCallManager.INSTANCE.removeIncomingCall(72);
        RtcMeetingManager.INSTANCE.finishMeeting(71);
        RtcMeetingManager.INSTANCE.finishMeeting(72);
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
    public void theWaitingCallAnsweredFromThePanelIsRecordedAnswered() throws InterruptedException {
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
