package com.baidu.duer.superapp.map.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.map.MapActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.ArrayList;
import java.util.Arrays;

import app.bootstrap.DeviceProviderRegistrar;
import app.util5.PrefsUtils;
import app.util5.ResourceUtils;
import jg.LineEvent;
import lg.MapControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice navigation screens: the planner that MapManager.launchNavigator opens with the route's points and the
 * request plans the route in the asked travel mode and hands over to that mode's navigator (drive, ride or walk),
 * which keeps the map in navigation mode until a "close map" request ends it; asked on the way to drive home, the car
 * navigator heads for the saved home. Asked where the user is before any location fix, the map opens. (The
 * navigators are only created here: from onResume on they report their state through the voice SDK, which runs only
 * in the application.)
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationScreensTest {
    private Application app;
    private Activity navigator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        MapManager.getInstance().init5(app);   // as MapModule.onDelayCreate sets the map manager up
    }

    @After
    public void tearDown() {
        MapManager.getInstance().setMode(0);
        if (navigator != null) {
            EventBus.getDefault().unregister(navigator);   // what its onDestroy does first
        }
    }

    /** Opens the planner as MapManager.launchNavigator does and gives the navigator it hands over to. */
    private Intent plan(String travelMode) {
        Nlu nlu = new Nlu();
        nlu.action = "ROUTE_SEARCH";
        nlu.travelMode = travelMode;
        ArrayList<BNRoutePlanNode> nodes = new ArrayList<>(Arrays.asList(
                new BNRoutePlanNode(116.30, 39.98, "当前位置", null, 3),
                new BNRoutePlanNode(116.40, 39.90, "Office", "1 Office Road", 3)));
        NavigatorActivity.start(app, nodes, nlu);
        Intent planner = shadowOf(app).getNextStartedActivity();
        Activity planning = Robolectric.buildActivity(NavigatorActivity.class, planner).setup().get();
        assertTrue(planning.isFinishing());
        return shadowOf(planning).getNextStartedActivity();
    }

    private void closeMapEnds(Activity navigator) {
        this.navigator = navigator;
        assertEquals(5, MapManager.getInstance().getMode());
        EventBus.getDefault().post(new MapControlEvent("CLOSE_MAP"));
        assertTrue(navigator.isFinishing());
    }

    @Test
    public void driveOpensCarNavigationToTheDestination() {
        Intent opened = plan("DRIVE");
        assertEquals(CarNavigatorActivity.class.getName(), opened.getComponent().getClassName());
        BNRoutePlanNode end = (BNRoutePlanNode) opened.getSerializableExtra(CarNavigatorActivity.END_NODE_KEY);
        assertEquals("Office", end.getName());
        closeMapEnds(Robolectric.buildActivity(CarNavigatorActivity.class, opened).create().get());
    }

    @Test
    public void rideOpensBikeNavigation() {
        Intent opened = plan("BIKE");
        assertEquals(BikeNavigatorActivity.class.getName(), opened.getComponent().getClassName());
        closeMapEnds(Robolectric.buildActivity(BikeNavigatorActivity.class, opened).create().get());
    }

    @Test
    public void walkOpensWalkNavigation() {
        Intent opened = plan("WALK");
        assertEquals(WalkNavigatorActivity.class.getName(), opened.getComponent().getClassName());
        closeMapEnds(Robolectric.buildActivity(WalkNavigatorActivity.class, opened).create().get());
    }

    @Test
    public void askingWhereIAmBeforeAnyFixOpensTheMap() {
        MapManager.getInstance().currentLocation = null;   // no location fix yet
        Nlu nlu = new Nlu();
        nlu.action = "SEARCH_CURRENT_LOCATION";
        NavigationLinePayload payload = new NavigationLinePayload();
        payload.nlu = nlu;
        MapManager.getInstance().handleNavigationLine(new LineEvent(payload));   // as MapModule hands the request on
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drivingHomeDuringCarNavigationHeadsForTheSavedHome() {
        PrefsUtils.putDefaultPref(app, "key_map_home_addr",   // as SetAddressActivity saves it
                "{\"name\":\"Home\",\"addr\":\"2 Home Street\",\"latitude\":39.95,\"longitude\":116.35}");
        Activity car = Robolectric.buildActivity(CarNavigatorActivity.class, plan("DRIVE")).create().get();
        navigator = car;
        PoiData here = new PoiData();
        here.title = app.getString(R.string.map_current_location);
        // "drive home": the request names the current location, or no destination, and the home tag
        for (PoiData destination : new PoiData[]{here, null}) {
            Nlu nlu = new Nlu();
            nlu.action = "ROUTE_SEARCH";
            nlu.travelMode = "DRIVE";
            nlu.destinations = new ArrayList<>(Arrays.asList("TAG_HOME"));
            NavigationLinePayload payload = new NavigationLinePayload();
            payload.nlu = nlu;
            payload.destination = destination;
            EventBus.getDefault().post(new LineEvent(payload));
            BNRoutePlanNode end = (BNRoutePlanNode) shadowOf(car).getNextStartedActivity()
                    .getSerializableExtra(CarNavigatorActivity.END_NODE_KEY);
            assertEquals("Home", end.getName());
        }
    }
}
