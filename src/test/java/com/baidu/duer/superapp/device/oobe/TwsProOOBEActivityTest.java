package com.baidu.duer.superapp.device.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.time.Duration;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Pro earphones' first-run guide, opened by route with no extras once the earphones are selected: it reads
 * the Pro guide data, shows the welcome picture, and a second later the first guide card.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsProOOBEActivityTest {

    @Test
    public void theFirstGuideCardShows() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        DmaDevice earbuds = new DmaDevice();
        earbuds.setProductId("op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(earbuds);
        ActivityController<TwsProOOBEActivity> controller = Robolectric.buildActivity(TwsProOOBEActivity.class).setup();
        try {
            TwsProOOBEActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

            assertFalse(page.isFinishing());
            assertEquals(View.VISIBLE, page.findViewById(R.id.guide_step_layout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.welcome_video).getVisibility());
            assertEquals("耳机已连接", ((TextView) page.findViewById(R.id.guide_title)).getText().toString());
            assertEquals("", ((TextView) page.findViewById(R.id.step_num)).getText().toString());
        } finally {
            controller.destroy();
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
