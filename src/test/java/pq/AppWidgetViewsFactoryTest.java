package pq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.widget.AppWidgetService;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.AppServiceRegistrar;
import app.util5.CacheStore;
import provider.AppProvider;

/**
 * The home-screen widget's device grid (AppWidgetService's views factory): the devices the user picked for the
 * widget, kept in the widget cache, each with its name, room and online state; an empty slot shows neither; after
 * a logout the grid is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetViewsFactoryTest {
    private Application app;
    private RemoteViewsService.RemoteViewsFactory grid;

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        new AppServiceRegistrar().register();   // as the application's start binds the app service
    }

    @After
    public void tearDown() {
        if (grid != null) {
            grid.onDestroy();
        }
    }

    private static ShowDevice display(String name, String room, int connectionState) {
        DlpDevice link = new DlpDevice();
        link.setName(name);
        link.setGroupName(room);
        link.setClientId("client-" + name);
        link.setCuid("cuid-" + name);
        ShowDevice device = new ShowDevice();
        device.setDlpDevice(link);
        device.setConnectionState(connectionState);
        return device;
    }

    /** What the launcher shows for a slot. */
    private View slot(int position) {
        RemoteViews views = grid.getViewAt(position);
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View slot, int id) {
        return ((TextView) slot.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsThePickedDevicesThenEmptiesOnLogout() {
        String key = Skeleton.getInstance().generateServiceInstance(AppProvider.class).getWidgetDataKey();
        CacheStore.saveObject(app, new ArrayList<BaseDevice>(Arrays.asList(
                display("Living room", "Home", 2), display("Bedroom", "Upstairs", 0), new BaseDevice())),
                "jalvozo_superapp_widget", key);

        grid = Robolectric.buildService(AppWidgetService.class).create().get().onGetViewFactory(new Intent());
        grid.onCreate();
        grid.getCount();

        View first = slot(0);
        assertEquals("Living room", text(first, R.id.appwidget_item_name));
        assertEquals("Home", text(first, R.id.appwidget_item_location));
        assertEquals("在线", text(first, R.id.appwidget_item_status));
        assertEquals("离线", text(slot(1), R.id.appwidget_item_status));
        assertEquals(View.GONE, slot(2).findViewById(R.id.appwidget_status_layout).getVisibility());

        EventBus.getDefault().post(new LogoutEvent(false));   // as the account service posts it
        ShadowLooper.idleMainLooper();
        assertEquals(3, grid.getCount());
        assertEquals("", text(slot(0), R.id.appwidget_item_name));
        assertEquals(View.GONE, slot(0).findViewById(R.id.appwidget_status_layout).getVisibility());
    }

    @Test
    public void aCachedGridOfOneDeviceKeepsThreeSlots() {
        String key = Skeleton.getInstance().generateServiceInstance(AppProvider.class).getWidgetDataKey();
        // as the widget saves it: the picked device, padded to three slots
        CacheStore.saveObject(app, new ArrayList<BaseDevice>(Arrays.asList(
                display("Living room", "Home", 2), new BaseDevice(), new BaseDevice())),
                "jalvozo_superapp_widget", key);

        grid = Robolectric.buildService(AppWidgetService.class).create().get().onGetViewFactory(new Intent());
        grid.onCreate();

        assertEquals(3, grid.getCount());
        assertEquals("Living room", text(slot(0), R.id.appwidget_item_name));
    }
}
