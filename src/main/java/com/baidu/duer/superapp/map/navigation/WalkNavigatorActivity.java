/*
 * Hosts walking turn-by-turn guidance and keeps the walking engine in step with this activity's
 * life: onCreate starts guidance and a duration timer, pause and resume are passed on, and
 * onDestroy quits the engine and stops the timer. EventBus subscribers act on voice commands. A
 * new route search with a known destination ends this session and launches a fresh navigator.
 * RESUME_ROUTE relaunches, CLOSE_MAP finishes, and a walk or bike POI event finishes.
 * quitOnDestroy is shared between onLineEvent and onDestroy so the engine is not quit twice.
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
import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

import jg.LineEvent;
import jg.NavigationPoiEvent;

import lg.MapControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.RouteMapHelper;

/**
 * 步行导航页面
 */
public class WalkNavigatorActivity extends BaseNavigatorActivity {

    /**
     * Cleared by onLineEvent after it has already quit the engine, so that onDestroy skips its own
     * quit.
     */
    public boolean quitOnDestroy = true;

    /**
     * A context that is not an Activity has no task to join, so NEW_TASK is added.
     */
    public static void startActivity(@NonNull Context context, @NonNull LatLng endPt) {
        Intent starter = new Intent(context, WalkNavigatorActivity.class);
        Bundle arguments = new Bundle();
        starter.putExtras(arguments);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The walking engine supplies the guidance view; when it returns null, no content view is
        // set.
        View view = WalkNavigateHelper.getInstance().onCreate(this);
        if (view != null) {
            setContentView(view);
        }
        WalkNavigateHelper.getInstance().setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int i, WalkNaviModeSwitchListener walkNaviModeSwitchListener) {
                // Mode switch requests from the engine are passed straight back to the helper
                // together with this activity.
                WalkNavigateHelper.getInstance().switchWalkNaviMode(WalkNavigatorActivity.this, i, walkNaviModeSwitchListener);
            }

            @Override
            public void onNaviExit() {

            }
        });
        WalkNavigateHelper.getInstance().startWalkNavi(this);
        // Paired with endDuration in onDestroy under the same keys, so the timer spans the
        // activity's whole life.
        StatisticsUtil.startDuration("navigation_duration", "walk");

    }

    @Override
    public void onPause() {
        super.onPause();
        WalkNavigateHelper.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        WalkNavigateHelper.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quitOnDestroy) {
            WalkNavigateHelper.getInstance().quit();
        }

        StatisticsUtil.endDuration("navigation_duration", "walk");


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineEvent(LineEvent lineEvent) {
        // Events with no parsed request are ignored.
        if (lineEvent.payload.nlu == null) {
            return;
        }
        // Applies only to a route search whose destination is missing or titled as the current
        // location. A home or company tag fills in the destination from saved addresses.
        if ("ROUTE_SEARCH".equals(lineEvent.payload.nlu.action) && (lineEvent.payload.destination == null
                || getResources().getString(R.string.map_current_location).equals(lineEvent.payload.destination.title))) {
            // Only the first destination tag is checked. Tags other than home or company, or a
            // saved address that is null, leave the destination as it was.
            if (!lineEvent.payload.nlu.destinations.isEmpty()) {
                String destinationTag = lineEvent.payload.nlu.destinations.get(0);
                PoiData destinationPoi = null;
                if ("TAG_HOME".equals(destinationTag)) {
                    destinationPoi = RouteMapHelper.getHomeAddress(this);
                } else if ("TAG_COMPANY".equals(destinationTag)) {
                    destinationPoi = RouteMapHelper.getCompanyAddress(this);
                }
                if (destinationPoi != null) {
                    lineEvent.payload.destination = destinationPoi;
                }
            }
            if (lineEvent.payload.destination == null) {
                // Left to MapManager, which asks for an address that is not saved yet.
                return;
            }
            // Order matters here. The engine is quit and quitOnDestroy is cleared before finish,
            // so onDestroy does not quit again. The new navigator is then launched and the event
            // is posted again for other subscribers. A route search with any other travel mode
            // keeps this session running.
            if ("DRIVE".equals(lineEvent.payload.nlu.travelMode)
                    || "WALK".equals(lineEvent.payload.nlu.travelMode)
                    || "BIKE".equals(lineEvent.payload.nlu.travelMode)) {
                switchingRoute = true;
                MapManager.getInstance().setMode(0);
                AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
                WalkNavigateHelper.getInstance().quit();
                quitOnDestroy = false;
                finish();
                NavigationLinePayload payload = lineEvent.payload;
                MapManager.getInstance().launchNavigator(payload.origin, payload.passingPoints, payload.destination, payload.nlu);
                EventBus.getDefault().post(lineEvent);
            }
        } else if ("RESUME_ROUTE".equals(lineEvent.payload.nlu.action)) {
            relaunchNavigator();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapControlEvent(MapControlEvent mapControlEvent) {
        // Only CLOSE_MAP is handled; other actions are ignored.
        switch (mapControlEvent.action) {
            case "CLOSE_MAP":
                finish();
                break;
            default:
        }
    }

    /**
     * Runs on the posting thread with priority 1, so it runs before default-priority subscribers
     * on that thread. Drive requests do not close this screen. Because quitOnDestroy stays true
     * here, onDestroy still quits the walking engine.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onNavigationPoiEvent(NavigationPoiEvent navigationPoiEvent) {
        if ("WALK".equals(navigationPoiEvent.payload.nlu.travelMode)
                || "BIKE".equals(navigationPoiEvent.payload.nlu.travelMode)) {
            switchingRoute = true;
            MapManager.getInstance().setMode(0);
            AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
            finish();
        }
    }
}
