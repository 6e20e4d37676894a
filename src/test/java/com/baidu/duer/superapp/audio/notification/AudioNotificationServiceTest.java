package com.baidu.duer.superapp.audio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;

import app.bootstrap.UserServiceRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Media: the player's notification service. Started for playback it goes to the foreground with its notification
 * (a tap on it asks the service to open the player); the notification's buttons reach it as commands: next and
 * previous go out as the earphones' AVRCP events. It can be stopped only once it is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioNotificationServiceTest {
    private Application app;
    private final List<AudioControlEvent.EventType> sent = new ArrayList<>();
    private ServiceController<AudioNotificationService> service;

    @Subscribe
    public void onAudioControl(AudioControlEvent event) {
        sent.add(event.eventType);
    }

    @Before
    public void setUp() {
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account service, as the application's start binds it
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();   // lets go of the player's and the device list's observers
        }
    }

    private ServiceController<AudioNotificationService> started() {
        AudioNotificationService.ServiceController.startNotificationService(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AudioNotificationService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(AudioNotificationService.class, start).create().startCommand(0, 1);
        return service;
    }

    private static Intent command(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), AudioNotificationService.class)
                .putExtra(AudioNotificationConstants.EXTRA_COMMAND_TYPE, type);
    }

    @Test
    public void startedServiceShowsItsNotificationAndButtonsBecomeCommands() {
        started();
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(shown);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(shown, shadowOf(manager).getNotification(1));
        assertEquals(6, shadowOf(shown.contentIntent).getSavedIntent()
                .getIntExtra(AudioNotificationConstants.EXTRA_COMMAND_TYPE, -1));
        assertNotNull(shown.contentView.apply(app, new FrameLayout(app)));   // the system inflates only remotable views

        service.withIntent(command(1)).startCommand(0, 2);
        service.withIntent(command(2)).startCommand(0, 3);
        assertEquals(List.of(AudioControlEvent.EventType.AVRCP_NEXT, AudioControlEvent.EventType.AVRCP_PREVIOUS), sent);
    }

    @Test
    public void stopIsRefusedUntilTheServiceIsInTheForeground() {
        AudioNotificationService.ServiceController.startNotificationService(app);
        shadowOf(app).clearStartedServices();
        AudioNotificationService.ServiceController.stopNotificationService(app);
        assertNull(shadowOf(app).getNextStoppedService());

        started();
        AudioNotificationService.ServiceController.stopNotificationService(app);
        assertEquals(AudioNotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AudioNotificationService.ServiceController.getForegroundState().get());
    }
}
