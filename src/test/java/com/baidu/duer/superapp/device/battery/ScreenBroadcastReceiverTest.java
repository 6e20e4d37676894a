package com.baidu.duer.superapp.device.battery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earbuds' battery polling, with the screen receiver its query strategy registers (as the connected earbuds'
 * runtime device sets it up): a screen turned off drops the pending poll; turned on again, polling may resume.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBroadcastReceiverTest {

    @Test
    public void screenOffStopsThePolling() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        DmaDevice earbuds = new DmaDevice.Builder().setContext(app).setName("earbuds").build();
        TwsBatteryQueryStrategy strategy = new TwsBatteryQueryStrategy(app, earbuds);
        try {
            strategy.postQueryMessage(BaseBatteryQueryStrategy.QUERY_WHAT, BaseBatteryQueryStrategy.QUERY_INTERVAL_MS);

            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(strategy.getScreenOff());
            assertFalse(strategy.getHandler().hasMessages(BaseBatteryQueryStrategy.QUERY_WHAT));

            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(strategy.getScreenOff());
        } finally {
            strategy.release();
        }
    }
}
