package dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.runtime.provider.DmaDeviceProvider;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent;
import com.baidu.duer.superapp.service.dma.TwsVoiceStateChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.call3.CounterHolder;
import app.call3.IntHolder;
import app.player.state.PlayerState;

/**
 * The earbuds' state reports as the DMA link hands them to the earphone's command processor: the activation of
 * each earbud feeds the wake-up's initiator tag and a sticky event, the hold-key settings of the two sides come out
 * as two event types, wearing changes name their side, an earbud's find sound is not kept for screens that open
 * later, and a feature number no type knows posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsCmdProcessorStateTest {
    private final TwsCmdProcessor processor =
            new TwsCmdProcessor(null, new DmaDeviceProvider(null), new PlayerState());
    private final Heard heard = new Heard();

    public static class Heard {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(IntHolder e) {
            events.add("left hold " + e.getData());
        }

        @Subscribe
        public void on(CounterHolder e) {
            events.add("right hold " + e.getData());
        }

        @Subscribe
        public void on(TwsProWearingModeChangeEvent e) {
            events.add(e.getType() + " " + e.isInEar());
        }
    }

    @Before
    public void setUp() {
        HostApplication.install();
        EventBus.getDefault().register(heard);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(heard);
        EventBus.getDefault().removeStickyEvent(TwsActivatedChangedEvent.class);
        EventBus.getDefault().removeStickyEvent(TwsVoiceStateChangedEvent.class);
    }

    private static Dma.State bool(FeatureBooleanType type, boolean value) {
        return Dma.State.newBuilder().setFeature(type.getNumber()).setBoolean(value).build();
    }

    private static Dma.State integer(int feature, int value) {
        return Dma.State.newBuilder().setFeature(feature).setInteger(value).build();
    }

    @Test
    public void earbudActivationFeedsTheInitiatorTag() throws Exception {
        processor.onSynchronizeState(bool(FeatureBooleanType.RIGHT_IS_ACTIVATED, false));
        processor.onSynchronizeState(bool(FeatureBooleanType.LEFT_IS_ACTIVATED, true));

        // in_out_ear = 1 (field 3)
        Dma.SpeechInitiator initiator = Dma.SpeechInitiator.parseFrom(new byte[]{0x18, 0x01});
        JSONObject tag = new JSONObject(processor.getInitiatorTag(initiator));
        assertEquals(1, tag.getInt("in_out_ear"));
        assertEquals("1_0", tag.getString("connect"));
        TwsActivatedChangedEvent last = EventBus.getDefault().getStickyEvent(TwsActivatedChangedEvent.class);
        assertEquals(TwsActivatedChangedEvent.Direction.LEFT, last.direction);
        assertTrue(last.activated);
    }

    @Test
    public void holdKeysAndWearingNameTheirSide() {
        processor.onSynchronizeState(integer(FeatureIntegerType.TWS_HOLD_LEFT.getNumber(), 3));
        processor.onSynchronizeState(integer(FeatureIntegerType.TWS_HOLD_RIGHT.getNumber(), 5));
        processor.onSynchronizeState(bool(FeatureBooleanType.LEFT_IS_IN_EAR, true));
        processor.onSynchronizeState(bool(FeatureBooleanType.RIGHT_IS_IN_EAR, false));
        assertEquals(List.of("left hold 3", "right hold 5", "STATE_LEFT true", "STATE_RIGHT false"), heard.events);
    }

    @Test
    public void anUnknownFeaturePostsNothing() {
        processor.onSynchronizeState(integer(4242, 7));
        assertEquals(List.of(), heard.events);
    }

    @Test
    public void aFindSoundReportIsNotKeptForLaterScreens() {
        processor.onSynchronizeState(bool(FeatureBooleanType.FIND_VOICE_RIGHT_PLAYING, true));
        assertNull(EventBus.getDefault().getStickyEvent(TwsVoiceStateChangedEvent.class));
    }
}
