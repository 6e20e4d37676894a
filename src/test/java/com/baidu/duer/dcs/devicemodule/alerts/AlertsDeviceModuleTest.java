package com.baidu.duer.dcs.devicemodule.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Event;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alerts interface: an alert that falls due while alerts are held (the speaker paused) rings
 * once they are let go again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsDeviceModuleTest {
    private final List<String> played = new ArrayList<>();
    private final List<String> told = new ArrayList<>();

    @Test
    public void anAlertDueWhileHeldRingsOnResume() throws Exception {
        IChannelMediaPlayer player = (IChannelMediaPlayer) Proxy.newProxyInstance(
                IChannelMediaPlayer.class.getClassLoader(), new Class<?>[] {IChannelMediaPlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play") && args[0] instanceof IMediaPlayer.MediaResource) {
                        played.add(((IMediaPlayer.MediaResource) args[0]).token);
                    }
                    return null;
                });
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendEvent") && args != null && args[0] instanceof Event) {
                        told.add(((Event) args[0]).getHeader().getName());
                    }
                    return null;
                });
        AlertsDeviceModule module = new AlertsDeviceModule(player, sender);
        module.setPauseAll(true);
        String raw = "{\"directive\":{\"header\":{\"namespace\":\"" + AlertsDeviceModule.NAMESPACE
                + "\",\"name\":\"SetAlert\",\"messageId\":\"m1\"},"
                + "\"payload\":{\"token\":\"a1\",\"scheduledTime\":\"2020-01-01T08:00:00+0800\"}}}";
        module.handleDirective(DcsResponseBody.fromJSONObject(new JSONObject(raw).optJSONObject("directive"), raw)
                .getDirective());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(played.isEmpty());

        module.setPauseAll(false);

        assertEquals(Collections.singletonList("a1"), played);
        assertEquals("AlertStarted", told.get(told.size() - 1));
    }
}
