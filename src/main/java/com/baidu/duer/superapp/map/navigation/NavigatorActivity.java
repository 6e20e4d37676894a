/*
 * Receives route nodes and a parsed voice request, picks a bike, walk or drive flow from
 * nlu.travelMode, readies that flow's navigation engine, plans a route, then opens the matching
 * guidance screen and finishes itself. The drive flow runs initDriveNavi, checkCarNumAndPlan,
 * planDriveRoute, then applyNaviSettings before opening CarNavigatorActivity. The bike and walk
 * flows initialise the SDK and their engine, point the engine's voice prompts at the DCS client,
 * and plan from the first to the last node only. When engine start-up or planning fails, each flow
 * finishes; the bike and walk flows and failed drive planning also speak a message.
 */
package com.baidu.duer.superapp.map.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.AppComponentHolder;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

import account.AccountService;

import app.util5.PrefsUtils;

import app.map.RouteMapHelper;

/**
 * 引擎初始化、导航规划路径，跳转导航界面
 */
public class NavigatorActivity extends Activity {

    /**
     * Intent extra keys written by start and read back in onCreate; both values travel in the same
     * extras bundle.
     */
    public static String EXTRA_NODES = "intent_nodes";
    public static String EXTRA_NLU = "intent_nlu";

    /**
     * Set in onCreate and read by every planner; the planners index the first and last node, so at
     * least one node must be present.
     */
    public Nlu nlu;
    public List<BNRoutePlanNode> routeNodes;
    /**
     * Texts spoken through the DCS client when a route cannot be planned, or when planning fails
     * because the user is already at the destination.
     */
    public static String routePlanFailMessage = "规划路径失败";
    public static String arrivedMessage = "太近啦，你就在附近，不需要导航啦";

    /**
     * Takes an ArrayList so the nodes can be stored as a Serializable extra. A context that is not
     * an Activity has no task to join, so NEW_TASK is added in that case.
     */
    public static void start(@NonNull Context context, @NonNull ArrayList<BNRoutePlanNode> nodes, @NonNull Nlu nlu) {
        Intent starter = new Intent(context, NavigatorActivity.class);
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_NODES, nodes);
        arguments.putSerializable(EXTRA_NLU, nlu);
        starter.putExtras(arguments);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }
    public static final String TAG = "NavigatorActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_navigator_activity);
        // Without extras there are no nodes or request to plan from, so the screen closes at once
        // and the return stops the reads below.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        nlu = (Nlu) getIntent().getExtras().getSerializable(EXTRA_NLU);
        routeNodes = (List<BNRoutePlanNode>) getIntent().getSerializableExtra(EXTRA_NODES);
        // Any travelMode other than these three starts no flow.
        switch (nlu.travelMode) {
            case "BIKE":
                startBikeNavi();
                break;
            case "WALK":
                startWalkNavi();
                break;
            case "DRIVE":
                initDriveNavi();
                break;
        }
    }

    /**
     * initSensor is called only when the engine was already running; on a fresh start the success
     * callback goes straight to the car-plate step. A failed start finishes without speaking
     * anything.
     */
    public final void initDriveNavi() {
        if (MapManager.getInstance().isNaviInitialized()) {//引擎已经初始化成功
            BaiduNaviManagerFactory.getBaiduNaviManager().initSensor();
            checkCarNumAndPlan();
        } else {
            MapManager.getInstance().initNavi(new MapManager.NaviInitCallback() {
                @Override
                public void onInitSuccess() {
                    checkCarNumAndPlan();
                }

                @Override
                public void onInitFailed(int errorCode) {
                    finish();
                }
            });
        }
    }

    /**
     * Planning always continues after the plate lookup: success stores the plate before planning,
     * and failure plans without it. When the plate feature is off, an empty plate is stored first.
     */
    public final void checkCarNumAndPlan() {
        if (RouteMapHelper.isCarPlateEnabled()) {
            // 获取车牌
            AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
            accountService.requestCarNum(
                    new AccountService.CarPlateCallback() {
                        @Override
                        public void onSuccess(String plateNumber) {
                            BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(getApplication(), plateNumber);
                            planDriveRoute();
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            planDriveRoute();
                        }
                    });
        } else {
            BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(getApplication(), "");
            planDriveRoute();
        }
    }

    /**
     * The route flags come from RouteMapHelper, based on the current request. The cruiser is
     * stopped before the route request is made.
     */
    public final void planDriveRoute() {
        final int flag = RouteMapHelper.getRouteFlags(this, nlu);
        StatisticsUtil.logEvent("a0000100027", "开始导航路径规划");

        MapManager.getInstance().stopCruiser();

        // The handler is bound to the main looper, so starting the next screen and calling finish
        // both run on the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                routeNodes,
                flag,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        Logger.tag(TAG).d("routeplanToNavi::" + msg.what);

                        // Messages with other codes fall through to the removal below and change
                        // nothing else.
                        switch (msg.what) {
                            case 8000://算路成功
                                StatisticsUtil.logEvent("a0000100028", "导航路径规划成功");
                                applyNaviSettings();
                                // The last node is passed on as the destination.
                                CarNavigatorActivity.startActivity(NavigatorActivity.this, routeNodes.get(routeNodes.size() - 1));
                                finish();
                                break;
                            case 1003://算路失败
                                HashMap<String, String> map = new HashMap<>();
                                // The failure code from arg1 goes into the statistics event under
                                // the key "co".
                                map.put("co", String.valueOf(msg.arg1));

                                StatisticsUtil.logEventWithParams("a0000100029", "导航路径规划失败", map);

                                Logger.tag(TAG).d("MSG_NAVI_ROUTE_PLAN_FAILED::" + msg.arg1);
                                // For example, arg1 of 419 speaks arrivedMessage, and any other
                                // code speaks routePlanFailMessage; the screen finishes either
                                // way.
                                if (msg.arg1 == 419) {//在终点附近
                                    AppComponentHolder.getInstance().getDcsClient().speakRequest(arrivedMessage);
                                } else {
                                    AppComponentHolder.getInstance().getDcsClient().speakRequest(routePlanFailMessage);
                                }
                                finish();
                                break;
                            default:
                        }
                        //remove the request bound to this handler
                        BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                    }
                });
    }

    /**
     * Runs only after a successful drive plan and before the car screen opens. Live road condition
     * follows the user's setting, which defaults to true when it has not been set.
     */
    public final void applyNaviSettings() {
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableRouteSearch(true);//允许切换路线
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableRouteSort(true);//允许路线排序
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRealRoadCondition(PrefsUtils.getDefaultPref(this, "key_settings_enable_road_condition", Boolean.TRUE).booleanValue());
    }


    /**
     * Both start methods hand straight over to the matching engine initialiser.
     */
    public final void startBikeNavi() {
        initBikeNavi();
    }

    public final void startWalkNavi() {
        initWalkNavi();
    }

    /**
     * The SDK is initialised with the application context before the bike engine starts. On
     * success the engine's TTS player is replaced so each prompt is spoken by the DCS client; the
     * player ignores the boolean and returns 0. Planning starts only after this.
     */
    public final void initBikeNavi() {
        MapManager.getInstance().initSdk(getApplicationContext());
        BikeNavigateHelper.getInstance().initNaviEngine(this, new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                BikeNavigateHelper.getInstance().setTTsPlayer(new IBTTSPlayer() {
                    @Override
                    public int playTTSText(String s, boolean b) {
                        AppComponentHolder.getInstance().getDcsClient().speakRequest(s);
                        return 0;
                    }
                });
                planBikeRoute();
            }

            @Override
            public void engineInitFail() {
                AppComponentHolder.getInstance().getDcsClient().speakRequest(routePlanFailMessage);
                finish();
            }
        });
    }

    /**
     * Same sequence as initBikeNavi, using the walking engine and then planBikeRoute's walking
     * counterpart.
     */
    public final void initWalkNavi() {
        MapManager.getInstance().initSdk(getApplicationContext());
        WalkNavigateHelper.getInstance().initNaviEngine(this, new IWEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                WalkNavigateHelper.getInstance().setTTsPlayer(new IWTTSPlayer() {
                    @Override
                    public int playTTSText(String s, boolean b) {
                        AppComponentHolder.getInstance().getDcsClient().speakRequest(s);
                        return 0;
                    }
                });
                planWalkRoute();
            }

            @Override
            public void engineInitFail() {
                AppComponentHolder.getInstance().getDcsClient().speakRequest(routePlanFailMessage);
                finish();
            }
        });
    }

    /**
     * Only the first and last nodes are used, so passing points are dropped: for nodes [A, B, C]
     * the plan runs from A to C. finalEnd is handed to BikeNavigatorActivity on success.
     */
    public final void planBikeRoute() {
        LatLng start = new LatLng(routeNodes.get(0).getLatitude(), routeNodes.get(0).getLongitude());
        LatLng end = new LatLng(routeNodes.get(routeNodes.size() - 1).getLatitude(), routeNodes.get(routeNodes.size() - 1).getLongitude());
        final BikeRouteNodeInfo stNode = new BikeRouteNodeInfo();
        stNode.setLocation(start);
        BikeRouteNodeInfo eNode = new BikeRouteNodeInfo();
        eNode.setLocation(end);
        BikeNaviLaunchParam naviLaunchParam = new BikeNaviLaunchParam().startNodeInfo(stNode).endNodeInfo(eNode).vehicle(0);
        final LatLng finalEnd = end;
        BikeNavigateHelper.getInstance().routePlanWithRouteNode(naviLaunchParam, new IBRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {

            }

            @Override
            public void onRoutePlanSuccess() {
                BikeNavigatorActivity.startActivity(NavigatorActivity.this, finalEnd);
                finish();
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                AppComponentHolder.getInstance().getDcsClient().speakRequest(routePlanFailMessage);
                finish();
            }
        });
    }

    /**
     * As in planBikeRoute, for nodes [A, B, C] the walking plan runs from A to C, and the end
     * point is passed to WalkNavigatorActivity.
     */
    public final void planWalkRoute() {
        LatLng start = new LatLng(routeNodes.get(0).getLatitude(), routeNodes.get(0).getLongitude());
        LatLng end = new LatLng(routeNodes.get(routeNodes.size() - 1).getLatitude(), routeNodes.get(routeNodes.size() - 1).getLongitude());

        WalkNaviLaunchParam naviLaunchParam = new WalkNaviLaunchParam().stPt(start).endPt(end);
        final LatLng finalEnd = end;
        WalkNavigateHelper.getInstance().routePlanWithParams(naviLaunchParam, new IWRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {

            }

            @Override
            public void onRoutePlanSuccess() {
                WalkNavigatorActivity.startActivity(NavigatorActivity.this, finalEnd);
                finish();
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError error) {
                AppComponentHolder.getInstance().getDcsClient().speakRequest(routePlanFailMessage);
                finish();
            }
        });
    }

}
