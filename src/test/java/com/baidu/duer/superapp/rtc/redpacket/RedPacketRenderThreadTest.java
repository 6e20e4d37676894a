package com.baidu.duer.superapp.rtc.redpacket;

import static org.junit.Assert.assertFalse;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The red-packet rain's render thread: it waits for the rain view's surface and draws until the rain stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRenderThreadTest {

    @Test
    public void aRainStoppedBeforeItsSurfaceCameEndsItsThread() throws Exception {
        HostApplication.install();
        RedPacketRenderThread render = new RedPacketRenderThread();
        render.prepare();
        render.update();
        render.join(5000);
        assertFalse(render.isAlive());
    }
}
