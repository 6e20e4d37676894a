/*
 * Bike navigation screen that wraps the bike navigation helper. It sets the helper's view as
 * content, starts bike navigation, and forwards pause and resume to it. Voice route searches can
 * replace a missing or "current location" destination with the saved home or company address. For
 * DRIVE, WALK or BIKE the helper is quit and the request is passed to MapManager.launchNavigator.
 * quitOnDestroy records whether the helper still needs quitting when the screen is destroyed.
 */
package com.baidu.duer.superapp.map.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.AppComponentHolder;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.model.LatLng;

import jg.LineEvent;
import jg.NavigationPoiEvent;

import lg.MapControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.RouteMapHelper;

public class BikeNavigatorActivity extends BaseNavigatorActivity {

    /**
     * Cleared once onLineEvent has quit the helper itself, so onDestroy does not quit it a second
     * time.
     */
    public boolean quitOnDestroy = true;

    /**
     * 启动骑行导航
     */
    public static void startActivity(@NonNull Context context, @NonNull LatLng endNode) {
        // Extras are an empty bundle. A new task flag is added when the caller is not an Activity,
        // because Android requires it for starting activities from other contexts.
        Intent intent = new Intent(context, BikeNavigatorActivity.class);
        intent.putExtras(new Bundle());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = BikeNavigateHelper.getInstance().onCreate(this);
        // A null view leaves no content view set, but bike navigation is still started below.
        if (view != null) {
            setContentView(view);
        }
        BikeNavigateHelper.getInstance().startBikeNavi(this);
        // Paired with onEventEnd in onDestroy to time the bike navigation session.
        StatisticsUtil.onEventStart("navigation_duration", "bike");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when a route switch has already quit the helper.
        if (quitOnDestroy) {
            BikeNavigateHelper.getInstance().quit();
        }
        StatisticsUtil.onEventEnd("navigation_duration", "bike");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineEvent(LineEvent event) {
        // Events without NLU data are ignored entirely.
        Nlu nlu = event.payload.nlu;
        if (nlu == null) {
            return;
        }
        String action = nlu.action;
        if ("ROUTE_SEARCH".equals(action)) {
            // Destination rewriting applies only when the spoken destination is missing or the
            // "current location" string.
            if (event.payload.destination == null || getResources().getString(R.string.map_current_location)
                    .equals(event.payload.destination.title)) {
                // Only the first destination tag is checked. For example, a null destination with
                // tags ["TAG_HOME"] and a saved home becomes that home address. Any other tag, or
                // a missing saved address, leaves the destination unchanged.
                if (!event.payload.nlu.destinations.isEmpty()) {
                    String targetTag = event.payload.nlu.destinations.get(0);
                    PoiData targetPoiData = null;
                    if ("TAG_HOME".equals(targetTag)) {
                        targetPoiData = RouteMapHelper.getHomeAddress(this);
                    } else if ("TAG_COMPANY".equals(targetTag)) {
                        targetPoiData = RouteMapHelper.getCompanyAddress(this);
                    }
                    if (targetPoiData != null) {
                        event.payload.destination = targetPoiData;
                    }
                }
                if (event.payload.destination == null) {
                    // Left to MapManager, which asks for an address that is not saved yet.
                    return;
                }
                // Any of the three modes, BIKE included, restarts navigation through MapManager
                // rather than updating this screen in place.
                if ("DRIVE".equals(event.payload.nlu.travelMode)
                        || "WALK".equals(event.payload.nlu.travelMode)
                        || "BIKE".equals(event.payload.nlu.travelMode)) {
                    // Order matters: switchingRoute is set before finish so the base onDestroy
                    // skips its end prompt. The helper is quit here and quitOnDestroy is cleared
                    // so it is not quit again.
                    switchingRoute = true;
                    MapManager.getInstance().setMode(0);
                    AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
                    BikeNavigateHelper.getInstance().quit();
                    quitOnDestroy = false;
                    finish();
                    MapManager.getInstance().launchNavigator(
                            event.payload.origin,
                            event.payload.passingPoints,
                            event.payload.destination,
                            event.payload.nlu);
                    EventBus.getDefault().cancelEventDelivery(event);
                }
            }
        } else if ("RESUME_ROUTE".equals(action)) {
            // Re-enters navigation through the base relaunch path.
            relaunchNavigator();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapControlEvent(MapControlEvent event) {
        // Only CLOSE_MAP is handled; other map control actions are ignored on this screen.
        switch (event.action) {
            case "CLOSE_MAP":
                finish();
                break;
            default:
        }
    }

    /**
     * Runs on the posting thread ahead of default-priority subscribers. It finishes this screen
     * for WALK or BIKE but does not cancel the event, so lower-priority subscribers still receive
     * it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onNavigationPoiEvent(NavigationPoiEvent event) {
        if ("WALK".equals(event.payload.nlu.travelMode)
                || "BIKE".equals(event.payload.nlu.travelMode)) {
            // Marks a switch so the base onDestroy neither resets the mode again nor speaks the
            // end prompt.
            switchingRoute = true;
            MapManager.getInstance().setMode(0);
            AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after super.onPause, which has already stopped the status reporter.
        BikeNavigateHelper.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BikeNavigateHelper.getInstance().resume();
    }
}
