package com.baidu.duer.superapp.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.show.ShowModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.evnonex.DuerSdkManager;
import app.models.LabelHolder;
import app.rtc2.RtcChannelPlugin;
import dcs.DcsService;
import io.flutter.plugin.common.BinaryMessenger;
import rtcevent.RtcMessageReceivedEvent;

/**
 * Events posted under one class and awaited under another (the tree-wide check of Dec 16): each case follows a
 * poster to the subscriber of the same happening.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJoinsTest {
    private final List<String> guidanceResults = new ArrayList<>();

    /** The speaker feed tab's handler type (SpeakerFeedTabListFragment.onUserGuidanceFeedResultEvent). */
    @Subscribe
    public void onUserGuidanceFeedResultEvent(LabelHolder result) {
        guidanceResults.add(result.label);
    }

    /** A web page's guidance-feed result, handed to the bridge, reaches the speaker feed tab's handler type. */
    @Test
    public void aPagesGuidanceResultReachesTheSpeakerFeed() {
        HostApplication.install();
        EventBus.getDefault().register(this);
        try {
            new BaseWebFragment().dispatchJsCall("notifyUserGuidanceFeedResult", "{\"status\":0}", null);
            assertEquals(Collections.singletonList("{\"status\":0}"), guidanceResults);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The Flutter chat page's channel listens for the messages the call service posts as they arrive. */
    @Test
    public void theChatChannelHearsTheCallServicesMessages() {
        RtcChannelPlugin channel = new RtcChannelPlugin(new BinaryMessenger());   // as ChannelRegistry opens it
        try {
            assertTrue(EventBus.getDefault().hasSubscriberForEvent(RtcMessageReceivedEvent.class));
        } finally {
            channel.onDetach();
        }
    }

    /** The voice SDK's init callback reaches the show module's "DCS ready" handler, which tells the DCS service. */
    @Test
    public void theVoiceSdkReadyReachesTheShowModule() {
        HostApplication.install();
        Skeleton.getInstance().registerService(DcsService.class, ReadyDcs.class.getName());
        ShowModule show = new ShowModule();
        EventBus.getDefault().register(show);                       // as ShowModule.onCreate does
        try {
            ReadyDcs.ready = 0;
            new DuerSdkManager().createOnInitListener().onInit();   // the SDK's init listener, as sdkRun hands it
            assertEquals(1, ReadyDcs.ready);
        } finally {
            EventBus.getDefault().unregister(show);
            Skeleton.getInstance().registerService(DcsService.class, "");
        }
    }

    /** The voice service the show module tells. */
    public static class ReadyDcs implements DcsService {
        static int ready;

        @Override
        public void onReady() {
            ready++;
        }
    }
}
