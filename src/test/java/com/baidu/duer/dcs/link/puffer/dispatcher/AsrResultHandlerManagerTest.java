package com.baidu.duer.dcs.link.puffer.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recognition results' handlers: a record's result is pending (THINKING) from its handler's start until the
 * handler is removed (IDLE).
 */
@RunWith(RobolectricTestRunner.class)
public class AsrResultHandlerManagerTest {
    private final List<IFollowupStateListener.ThinkState> states = new ArrayList<>();

    @Test
    public void aRecordThinksUntilItsHandlerIsRemoved() {
        SdkConfigProvider config = (SdkConfigProvider) Proxy.newProxyInstance(SdkConfigProvider.class.getClassLoader(),
                new Class<?>[] {SdkConfigProvider.class}, (proxy, method, args) ->
                        method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
        PufferDcsClient client = new PufferDcsClient(null, config, null, null, null);
        client.setFollowupStateListener(new IFollowupStateListener() {
            public void onAsrState(AsrState asrState) { }
            public void onThinkState(ThinkState thinkState) { states.add(thinkState); }
            public void onSpeakState(SpeakState speakState) { }
        });
        boolean ecMode = DcsGlobalConfig.isECMode;
        DcsGlobalConfig.isECMode = true;
        try {
            AsrResultHandlerManager manager = new AsrResultHandlerManager(client);
            manager.getOrAddHandler("sn-1", 1, 1, "message-1", "Recognize");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(IFollowupStateListener.ThinkState.THINKING), states);

            manager.removeHandler("sn-1");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(IFollowupStateListener.ThinkState.THINKING, IFollowupStateListener.ThinkState.IDLE),
                    states);
        } finally {
            DcsGlobalConfig.isECMode = ecMode;
        }
    }
}
