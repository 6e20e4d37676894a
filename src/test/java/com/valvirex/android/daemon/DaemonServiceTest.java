package com.valvirex.android.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.manager.ServiceGetter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import api.IServiceAIDL;

/**
 * Video calls: the keep-alive foreground service. Its notification lists the user's displays, their own first,
 * then those shared privately, then the circle's (the latest first within each group); killed, it starts itself
 * again, while a stop request ends it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    private static final long ME = 5;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ServiceGetter.set(null);
    }

    private static UserDevice device(long id, String name, long owner) {
        UserDevice device = new UserDevice();
        device.setId(id);
        device.setDisplayName(name);
        device.setUserProfileID(owner);
        return device;
    }

    /** The call process's service as it answers: the device list, which ones are private, and who is logged in. */
    private static void remoteService(List<UserDevice> devices, long privateDeviceId) {
        UserProfile me = new UserProfile();
        me.setId(ME);
        ServiceGetter.set((IServiceAIDL) Proxy.newProxyInstance(IServiceAIDL.class.getClassLoader(),
                new Class<?>[]{IServiceAIDL.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDevicesForDeviceList": return devices;
                        case "getPrivacyInDevice": return (Long) args[0] == privateDeviceId;
                        case "getLoginUser": return me;
                        default: return null;
                    }
                }));
    }

    private static List<String> names(List<UserDevice> devices) {
        List<String> names = new ArrayList<>();
        for (UserDevice device : devices) {
            names.add(device.getDisplayName());
        }
        return names;
    }

    @Test
    public void notificationListsOwnThenSharedThenCircleDevices() {
        remoteService(Arrays.asList(device(1, "circle", 99), device(2, "mine-old", ME), device(3, "shared", 98),
                device(4, "mine-new", ME)), 3);

        DaemonService.startService(app);
        Intent start = shadowOf(app).getNextStartedService();
        ArrayList<UserDevice> listed = start.getParcelableArrayListExtra(DaemonService.KEY_USER_DEVICES);
        assertEquals(Arrays.asList("mine-new", "mine-old", "shared", "circle"), names(listed));

        DaemonService service = Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.daemon_notification_multi_device_layout, shown.contentView.getLayoutId());
        View shownViews = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("mine-new", ((TextView) shownViews.findViewById(R.id.nick_0)).getText().toString());
    }

    @Test
    public void withNoDevicesTheDefaultNotificationShows() {
        DaemonService.startService(app);   // no call service yet
        Intent start = shadowOf(app).getNextStartedService();

        DaemonService service = Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.daemon_notification_text),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void killedServiceRestartsButAStopRequestEndsIt() {
        remoteService(Arrays.asList(device(4, "mine", ME)), -1);
        DaemonService.startService(app);
        ServiceController<DaemonService> running =
                Robolectric.buildService(DaemonService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        running.destroy();   // killed by the system
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), restart.getComponent().getClassName());
        assertEquals(Arrays.asList("mine"), names(restart.<UserDevice>getParcelableArrayListExtra(DaemonService.KEY_USER_DEVICES)));

        ServiceController<DaemonService> again = Robolectric.buildService(DaemonService.class, restart).create().startCommand(0, 1);
        DaemonService.stopService(app);
        again.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
        again.destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
