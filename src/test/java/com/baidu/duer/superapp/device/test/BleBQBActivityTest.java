package com.baidu.duer.superapp.device.test;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BLE BQB test screen: forwarding a test command while the link reads connected but no DMA device is held
 * sends nothing and keeps the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class BleBQBActivityTest {

    @Test
    public void forwardWithoutADeviceDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        BleBQBActivity page = Robolectric.buildActivity(BleBQBActivity.class).setup().get();
        ConnectionStateEngine.getInstance().state = ConnectionState.CONNECTED;
        try {
            ((EditText) page.findViewById(R.id.editText)).setText("play");
            page.forwardTestButton.performClick();
            assertFalse(page.isFinishing());
        } finally {
            ConnectionStateEngine.destroy();
        }
    }
}
