/*
 * Car navigation screen driven by the navigation SDK's route guide manager. Each activity
 * lifecycle callback and configuration change is forwarded to that manager. The destination
 * travels as a serialized BNRoutePlanNode in the intent extras under END_NODE_KEY. onCreate reads
 * it to start guidance, and onNewIntent reads it to reset the end point of a running session.
 * Voice events either restart this screen with a new DRIVE destination or hand off WALK and BIKE
 * requests to MapManager. Map control commands map to SDK view, road and zoom calls. On destroy,
 * cruising starts or location monitoring stops, depending on a pref and whether the device is
 * online.
 */
package com.baidu.duer.superapp.map.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.AppComponentHolder;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;

import jg.LineEvent;
import jg.NavigationPoiEvent;

import app.util5.PrefsUtils;

import lg.MapControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import app.map.RouteMapHelper;

public class CarNavigatorActivity extends BaseNavigatorActivity {
    /**
     * Assigned to AsrHelper.scene on every resume.
     */
    public static final String NAVIGATION_VALUE = "navigation";

    public static final String TAG = "CarNavigatorActivity";
    public static final String END_NODE_KEY = "end_node";
    /**
     * Set from the intent extras in onCreate and onNewIntent, and replaced when a DRIVE route
     * search builds a new node.
     */
    public BNRoutePlanNode endNode;

    public IBNRouteGuideManager.OnNavigationListener navigationListener
            = new IBNRouteGuideManager.OnNavigationListener() {
        // Action type 0 makes the SDK quit guidance without showing its own confirmation dialog.
        @Override
        public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            if (actionType == 0) {
                BaiduNaviManagerFactory.getRouteGuideManager().forceQuitNaviWithoutDialog();
            }
        }

        // Closes the screen when the SDK reports that guidance has ended.
        @Override
        public void onNaviGuideEnd() {
            finish();
        }
    };

    /**
     * 启动驾车导航
     */
    public static void startActivity(@NonNull Context context, @NonNull BNRoutePlanNode endNode) {
        // The node is put into the extras as a Serializable, and onCreate and onNewIntent read it
        // back under the same key. The new task flag is added only for non-Activity contexts, as
        // Android requires.
        Intent intent = new Intent(context, CarNavigatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(END_NODE_KEY, endNode);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A dialog container present in the base activity gets the back press first; otherwise the
        // SDK handles back.
        if (hasDialogContainer()) {
            super.onBackPressed();
        } else {
            BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the SDK's guide view can react to rotation and other configuration changes.
        BaiduNaviManagerFactory.getRouteGuideManager().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is no end node, so the screen closes before any SDK setup.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        endNode = (BNRoutePlanNode) getIntent().getExtras().getSerializable(END_NODE_KEY);
        // Set before the route guide onCreate so guidance opens in full view.
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setStartByFullView(true);
        View view = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this,
                navigationListener);
        // A null view from the SDK means guidance could not start. The failure is logged, a
        // statistics event is recorded, an error prompt is spoken, and the screen is finished.
        if (view != null) {
            setContentView(view);
        } else {
            Logger2.withTag(TAG).d("Navigator failed because empty view");
            StatisticsUtil.onEventWithLabel("a0000100030", "导航返回的视图为空");
            AppComponentHolder.getInstance().getDcsClient().speakRequest("小度遇到点问题请稍后再试");
            finish();
        }
        // Paired with onEventEnd in onDestroy to time the car navigation session.
        StatisticsUtil.onEventStart("navigation_duration", "car");
        StatisticsUtil.onEvent("a0000100018");
        // The extra statistics event is recorded only when car plate settings are enabled.
        if (RouteMapHelper.isCarPlateEnabled()) {
            StatisticsUtil.onEvent("a0000000102");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK's guide resources after the base cleanup has run.
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false);
        StatisticsUtil.onEventEnd("navigation_duration", "car");
        StatisticsUtil.onEvent("a0000100019");
        // Cruise mode resumes only when the cruiser pref is true (it defaults to false) and the
        // device is online. For example, with the pref on but the device offline, the navigation
        // monitor is stopped instead.
        if (PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(),
                "key_map_cruiser_switch", false)
                && RouteMapHelper.isDeviceOnline()) {
            MapManager.getInstance().startCruise();
        } else {
            Logger2.withTag(TAG).d("CarNavigator# stopCarNaviLocationMonitor");
            MapManager.getInstance().stopNaviMonitor();
        }
    }

    /**
     * POSTING mode with priority 1 lets this handler run first and call cancelEventDelivery, which
     * EventBus allows only from POSTING subscribers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onLineEvent(LineEvent event) {
        Nlu nlu = event.payload.nlu;
        if (nlu == null) {
            return;
        }
        String action = nlu.action;
        if ("ROUTE_SEARCH".equals(action)) {
            // Destination rewriting applies only when the spoken destination is missing or the
            // "current location" string. Only the first tag is checked, and only TAG_HOME and
            // TAG_COMPANY resolve to saved addresses.
            if (event.payload.destination == null
                    || getResources().getString(R.string.map_current_location).equals(
                    event.payload.destination.title)) {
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
                // For DRIVE, the node is built with longitude before latitude, in the order the
                // constructor takes them. Restarting this activity with the new node reuses the
                // extras path that onCreate and onNewIntent read. The event is cancelled so
                // lower-priority subscribers do not also start a route.
                if ("DRIVE".equals(event.payload.nlu.travelMode)) {
                    endNode = new BNRoutePlanNode(event.payload.destination.longitude,
                            event.payload.destination.latitude,
                            event.payload.destination.title,
                            event.payload.destination.name,
                            3);
                    logDestinationStatistics(event.payload.nlu);
                    startActivity(this, endNode);
                    EventBus.getDefault().cancelEventDelivery(event);
                } else if ("WALK".equals(event.payload.nlu.travelMode)
                        || "BIKE".equals(event.payload.nlu.travelMode)) {
                    // Unlike the bike screen, the next navigator is launched before finish, and
                    // the mode is not reset here. switchingRoute still keeps the base onDestroy
                    // from speaking the end prompt.
                    switchingRoute = true;
                    MapManager.getInstance().launchNavigator(
                            event.payload.origin,
                            event.payload.passingPoints,
                            event.payload.destination,
                            event.payload.nlu);
                    finish();
                    EventBus.getDefault().cancelEventDelivery(event);
                }
            }
        } else if ("RESUME_ROUTE".equals(action)) {
            relaunchNavigator();
        }
    }

    public final void logDestinationStatistics(Nlu nlu) {
        // Null-safe on the NLU and its list. Only the first destination tag counts, and tags other
        // than home or company log nothing.
        if (nlu != null && nlu.destinations != null && nlu.destinations.size() > 0) {
            String tag = nlu.destinations.get(0);
            if (TextUtils.equals("TAG_HOME", tag)) {
                StatisticsUtil.onEvent("a0000100015");
            } else if (TextUtils.equals("TAG_COMPANY", tag)) {
                StatisticsUtil.onEvent("a0000100016");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapControlEvent(MapControlEvent event) {
        // Maps voice map-control actions to SDK calls. Unrecognised actions are ignored.
        switch (event.action) {
            case "ON_PREVIEW":
                BaiduNaviManagerFactory.getRouteGuideManager().fullView(true);
                break;
            case "OFF_PREVIEW":
                BaiduNaviManagerFactory.getRouteGuideManager().fullView(false);
                break;
            case "SWITCH_VIEW_2D":
                // The view mode values 2 and 1 are passed to the SDK as they stand for the two
                // view commands.
                BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setGuideViewMode(2);
                break;
            case "SWITCH_VIEW_3D":
                BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setGuideViewMode(1);
                break;
            case "MAIN_ROAD":
                // The route is switched only when the SDK's current bridge type equals the
                // requested value, and the callback then speaks success or failure. For any other
                // type, the switch prompt is spoken without changing the route.
                if (BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType() == 1) {
                    BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(
                            1,
                            new IBNRouteGuideManager.ChangeRouteListener() {
                                @Override
                                public void onSuccess() {
                                    AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                                            .getString(R.string.map_navigation_switch_main_road));
                                }

                                @Override
                                public void onFail() {
                                    AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                                            .getString(
                                                    R.string.map_navigation_switch_road_failed));
                                }
                            });
                } else {
                    AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                            .getString(R.string.map_navigation_switch_main_road));
                }
                break;
            case "AUX_ROAD":
                // Same pattern as MAIN_ROAD, using bridge type 2 and the auxiliary-road prompts.
                if (BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType() == 2) {
                    BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(
                            2,
                            new IBNRouteGuideManager.ChangeRouteListener() {
                                @Override
                                public void onSuccess() {
                                    AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                                            .getString(R.string.map_navigation_switch_aux_road));
                                }

                                @Override
                                public void onFail() {
                                    AppComponentHolder.getInstance().getDcsClient()
                                            .speakRequest(getResources().getString(
                                                    R.string.map_navigation_switch_road_failed));
                                }
                            });
                } else {
                    AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                            .getString(R.string.map_navigation_switch_aux_road));
                }
                break;
            case "SCALE_UP":
                // Zoom acts on the SDK's map manager, not on MapManager.
                BaiduNaviManagerFactory.getMapManager().zoomIn();
                break;
            case "SCALE_DOWN":
                BaiduNaviManagerFactory.getMapManager().zoomOut();
                break;
            case "CLOSE_MAP":
                finish();
                break;
            default:
        }
    }

    /**
     * Finishes this screen for WALK or BIKE without cancelling, so lower-priority subscribers
     * still receive the event. DRIVE requests are left to onLineEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onNavigationPoiEvent(NavigationPoiEvent event) {
        if ("WALK".equals(event.payload.nlu.travelMode)
                || "BIKE".equals(event.payload.nlu.travelMode)) {
            switchingRoute = true;
            MapManager.getInstance().setMode(0);
            AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // super already stores the intent and sets the mode; setIntent is repeated here before the
        // extras are read.
        super.onNewIntent(intent);
        setIntent(intent);
        // With extras present, cruising is stopped and the running session's end point is replaced
        // with the node from the new intent.
        if (getIntent().getExtras() != null) {
            MapManager.getInstance().stopCruiser();
            endNode = (BNRoutePlanNode) getIntent().getExtras().getSerializable(END_NODE_KEY);
            BaiduNaviManagerFactory.getRouteGuideManager().resetEndNodeInNavi(endNode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scene is set on each resume; nothing in this class resets it on pause.
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();

        // 记录当前场景为导航
        AsrHelper.scene = NAVIGATION_VALUE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarded so the SDK's guide view follows the activity's start and stop lifecycle.
        BaiduNaviManagerFactory.getRouteGuideManager().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        BaiduNaviManagerFactory.getRouteGuideManager().onStop();
    }
}
