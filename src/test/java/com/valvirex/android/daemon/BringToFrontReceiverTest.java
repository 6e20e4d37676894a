package com.valvirex.android.daemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;

import com.valvirex.vulture.event.StatIncreaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Video calls: a tap on the keep-alive service's notification reaches the bring-to-front receiver that the service
 * registers, which counts the tap in the call statistics (key 11833) once a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class BringToFrontReceiverTest {
    private final List<String> counted = Collections.synchronizedList(new ArrayList<>());
    private ServiceController<DaemonService> controller;

    @Subscribe
    public void onStat(StatIncreaseEvent event) {
        counted.add(event.getKey() + "+" + event.getCount());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aTapOnTheNotificationIsCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        DaemonService.startService(app);
        controller = Robolectric.buildService(DaemonService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();

        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("11833+1"), counted);
    }
}
