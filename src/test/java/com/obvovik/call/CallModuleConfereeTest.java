package com.obvovik.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcConferee;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Conferees added to the running call: each is invited with its own details only.
 */
@RunWith(RobolectricTestRunner.class)
public class CallModuleConfereeTest {

    @After
    public void tearDown() {
        CallSessionManager.activeCallIndex = -1;
    }

    @Test
    public void aLaterConfereeIsNotInvitedWithTheFirstOnesDetails() throws Exception {
        SuperHandler handler = SuperHandler.createOnMainLooper("rtc_net");
        CallModule module = new CallModule(handler, handler, handler, handler, false);
        List<String[]> sent = new ArrayList<>();
        Field engine = CallModule.class.getDeclaredField("engine");
        engine.setAccessible(true);
        engine.set(module, Proxy.newProxyInstance(RtcNativeApi.class.getClassLoader(), new Class<?>[]{RtcNativeApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addOtherCallee")) {
                        sent.add((String[]) args[2]);
                    }
                    return null;
                }));
        CallSessionManager.activeCallIndex = 7;   // a call is running
        RtcConferee first = RtcConferee.createForAddConferee(new RtcUri("first-uid", "app"), "13800000000");
        first.nickName = "Ann";
        first.userInfo = "{\"vip\":1}";
        RtcConferee second = RtcConferee.createForAddConferee(new RtcUri("second-uid", "app"));

        module.addConferee(first, second);

        assertEquals(1, sent.size());
        String secondAppend = sent.get(0)[1];
        assertFalse(secondAppend, secondAppend.contains("13800000000"));
        assertFalse(secondAppend, secondAppend.contains("Ann"));
        assertFalse(secondAppend, secondAppend.contains("vip"));
    }
}
