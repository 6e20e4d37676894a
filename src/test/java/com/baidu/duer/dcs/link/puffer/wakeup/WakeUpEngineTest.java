package com.baidu.duer.dcs.link.puffer.wakeup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.speech.IEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Puffer wake-up engine: with oneshot on, a wake-up the engine reports still reaches the listener, once.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpEngineTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void aOneshotWakeupReachesTheListener() {
        WakeUpEngine engine = new WakeUpEngine();
        boolean oneshot = DcsGlobalConfig.isOneshot;
        DcsGlobalConfig.isOneshot = true;
        try {
            List<WakeUpWord> words = new ArrayList<>();
            words.add(new WakeUpWord(1, "小度小度"));
            engine.startWakeupNow(words, "", null, false, new WakeUpEngine.WakeupListener() {
                public void onWakeupSuccess(WakeUpWord word) { heard.add("wakeup " + word.getWord()); }
                public void onWakeupFailed(DcsErrorCode dcsErrorCode) { heard.add("failed"); }
                public void onWakeupReady(String name, String params, byte[] data, int i1, int i2) { }
                public void onAllWakeupEvent(String name, String params, byte[] data, int i1, int i2) { }
            }, -1, 0, false);
            // the speech engine detects the word (its stand-in never does)
            IEventListener engineEvents = ReflectionHelpers.getField(engine, "wakeupEventListener");
            engineEvents.onEvent("wp.dci", "{\"error\":0,\"word\":\"小度小度\",\"wake_sn\":\"w1\"}", new byte[8], 0, 8);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("wakeup 小度小度"), heard);
        } finally {
            DcsGlobalConfig.isOneshot = oneshot;
            engine.release();
        }
    }
}
