/*
 * Shows a map screen whose content depends on the extras it was started with. With no nlu it
 * centers on the device location under a full-screen main card; with a POI list it shows one
 * marker and card, or a bottom-sheet list of markers; with origin and destination it runs a
 * transit or driving search, or draws a pre-rendered route. resetAndLoad releases the previous
 * cards and list, resets the MapManager mode and calls handleIntent once the map has loaded. Route
 * results return through the OnGetRoutePlanResultListener callbacks, which either draw a route
 * card or start navigation and finish. The EventBus handlers read the shared mode, destinationPoi,
 * selectedRouteLine and routeLines to turn control events into navigation.
 */
package com.baidu.duer.superapp.map.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import bean.RenderMapSdkBean;

import card.AudioRouter;
import card.BtStateEvent;
import card.CallSessionHub;
import card.DbManager;
import card.DebugHelper2;
import card.DeviceRuntime;
import card.EarDetectionService;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiListItem;
import com.baidu.duer.superapp.map.setting.AddressListContainer;
import com.baidu.duer.superapp.map.view.CustomBottomSheetBehavior;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import component.AppComponentHolder;

import lg.MapControlEvent;
import lg.MapItemSelectEvent;
import mapui.StartNavigatorEvent;

import java.util.ArrayList;
import java.util.List;

import app.map.RouteDescriber;
import app.map.RouteMapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.task.Captain;
import app.task.Task;

import app.util5.DensityUtils2;
import app.util5.InputValidator;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

/**
 * Reachable through the router path as well as the static startActivity helpers. Only the transit
 * and driving result callbacks act; the walking, mass-transit, indoor and biking callbacks are
 * empty.
 */
@Route(path = "/map/MapActivity")
public class MapActivity extends DialogActivity implements OnGetRoutePlanResultListener {

    /**
     * Extra keys written by the startActivity helpers and read back in handleIntent with
     * getSerializable, or getString for the render data and getBooleanExtra for the jump-search
     * flag.
     */
    public static final String INTENT_NLU = "intent_nlu";
    public static final String INTENT_POI_LIST = "intent_poi_list";
    public static final String INTENT_ORIGIN_POI = "intent_origin_poi";
    public static final String INTENT_DESTINATION_POI = "intent_destination_poi";
    public static final String INTENT_PASSING_POI = "intent_passing_poi";
    public static final String INTENT_RENDER_MAP_SDK_DATA = "intent_rendermapsdkdata";
    public static final String INTENT_DIRECT_JUMP_SEARCH = "intent_direct_jumpsearch";
    public static final String INTENT_MAIN_CARD_INFO = "intent_main_card_info";

    /**
     * Request codes checked in onActivityResult. A RESULT_POI_SELECTED result under either code
     * starts navigation, and a cancelled REQUEST_CODE_POI_SEARCH closes this screen.
     */
    public static final int REQUEST_CODE_SELECT_POI = 1;
    public static final int REQUEST_CODE_POI_SEARCH = 2;

    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * Filled from the intent in handleIntent and replaced with a new DRIVE-mode instance when a
     * search suggestion is picked. planRoute and the driving callback switch on its travelMode.
     */
    public Nlu nlu;
    public ArrayList<PoiListItem> poiList;
    public String renderData;
    /**
     * Origin and destination of the current route. The result callbacks take their titles from
     * these fields, not from the planRoute arguments, so destinationPoi must be set before a
     * search completes.
     */
    public PoiData originPoi;
    public PoiData destinationPoi;
    public ArrayList<PoiData> passingPoiList;
    public String originTitle;
    public String destinationTitle;
    public RoutePlanSearch routePlanSearch;
    /**
     * Screen pixel positions used as the map's targetScreen. screenCenter is for a hidden sheet,
     * topAnchor for the POI list above an expanded sheet, and routeCenterPoint for routes above a
     * bottom card.
     */
    public Point screenCenter;
    public Point topAnchor;
    public Point routeCenterPoint;
    /**
     * The drawn or navigated route. Every consumer casts it to DrivingRouteLine.
     */
    public RouteLine selectedRouteLine;
    /**
     * Driving lines offered on the route card. onMapItemSelectEvent indexes into it in mode 4.
     */
    public List<RouteLine> routeLines = new ArrayList<>();
    public CoordinatorLayout rootLayout;
    public ImageView backButton;

    /**
     * Bottom or full-screen cards for the different results. Each is released in resetAndLoad and
     * in onDestroy.
     */
    public BtStateEvent drivingRouteCard;
    public DeviceRuntime singlePoiCard;
    public DbManager transitRouteCard;
    public CallSessionHub routeSummaryCard;
    public DebugHelper2 mainCard;

    public NestedScrollView bottomSheet;
    public LinearLayout bottomSheetContent;
    public CustomBottomSheetBehavior bottomSheetBehavior;
    public TextView poiListTitle;
    public ListContainer listContainer;
    public View listContainerView;
    /**
     * Only the multi-POI branch of handleIntent creates it. showPoiListMarkers and the sheet
     * callback read its POI data.
     */
    public PoiListAdapter poiListFetcher;
    public mapoverlay.AudioRouter poiMarkerOverlay;

    /**
     * Returned by isAsrDialogBottom. It is false only while the multi-POI list is shown, and
     * resetAndLoad sets it back to true.
     */
    public boolean asrDialogAtBottom = true;
    /**
     * Set on the first map touch. From then on, location updates move the marker without
     * recentering, and nothing here sets it back.
     */
    public boolean userTouchedMap;
    /**
     * Lets handleIntent run at once when a new intent arrives after the first load, instead of
     * waiting for the load callback again.
     */
    public boolean mapLoaded;
    public MapCruiserGuideDialog cruiserGuideDialog;

    /**
     * The empty bundle still gives the intent extras, so handleIntent gets past its null check,
     * finds no nlu and shows the main card. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK
     * for startActivity to succeed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MapActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle b = new Bundle();
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * With jumpSearch true, resetAndLoad also opens PoiSearchActivity for a result on top of the
     * map.
     */
    public static void startActivity(Context context, boolean jumpSearch) {
        Intent intent = new Intent();
        intent.setClass(context, MapActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_DIRECT_JUMP_SEARCH, jumpSearch);
        context.startActivity(intent);
    }

    /**
     * Null arguments are left out of the intent, so handleIntent reads them back as null. If both
     * are null and the context is an Activity, there are no extras and the map stays empty.
     */
    public static void startActivity(Context context, Nlu nlu, ArrayList<PoiListItem> poiList) {
        Intent intent = new Intent();
        intent.setClass(context, MapActivity.class);
        if (nlu != null) {
            intent.putExtra(INTENT_NLU, nlu);
        }
        if (poiList != null) {
            intent.putExtra(INTENT_POI_LIST, poiList);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the overload below with no passing points.
     */
    public static void startActivity(Context context, Nlu nlu, PoiData originPoi, PoiData destinationPoi, String renderData) {
        startActivity(context, nlu, originPoi, destinationPoi, null, renderData);
    }

    /**
     * Only non-null objects and non-empty render data are stored. For a traffic-condition action,
     * handleIntent draws renderData directly when it is present and otherwise plans a route.
     */
    public static void startActivity(Context context, Nlu nlu, PoiData originPoi, PoiData destinationPoi, ArrayList<PoiData> passingPoiList, String renderData) {
        Intent intent = new Intent();
        intent.setClass(context, MapActivity.class);
        if (nlu != null) {
            intent.putExtra(INTENT_NLU, nlu);
        }
        if (originPoi != null) {
            intent.putExtra(INTENT_ORIGIN_POI, originPoi);
        }
        if (destinationPoi != null) {
            intent.putExtra(INTENT_DESTINATION_POI, destinationPoi);
        }
        if (passingPoiList != null){
            intent.putExtra(INTENT_PASSING_POI,passingPoiList);
        }
        if (!TextUtils.isEmpty(renderData)) {
            intent.putExtra(INTENT_RENDER_MAP_SDK_DATA, renderData);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by PoiListAdapter after the list's POI data is loaded. It draws the markers, records
     * the POI count with flag 1 when nlu.travelMode is null or empty and 0 otherwise, then speaks
     * a fixed prompt.
     */
    public PoiListAdapter.PoiDataListener poiSelectListener = new PoiListAdapter.PoiDataListener() {
        @Override
        public void onPoiDataLoaded(List<PoiData> poiDataList) {
            showPoiListMarkers();
            if (TextUtils.isEmpty(nlu.travelMode)) {
                MapManager.getInstance().recordLocation(poiList.size(), 1);
            } else {
                MapManager.getInstance().recordLocation(poiList.size(), 0);
            }
            AppComponentHolder.get().getDialogClient().speakRequest("为您找到以下地点，选择第几个？");
        }
    };
    /**
     * Registered through requestLocationWithListener in showMapCruiser and removed in onDestroy.
     * Each fix redraws the location marker.
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            showCurrentLocation(location);
        }
    };

    @Override
    public boolean isAsrDialogBottom() {
        return asrDialogAtBottom;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * initSdk runs before setContentView, which inflates the MapView. The screen points are
     * computed before resetAndLoad because the handleIntent branches use them. EventBus
     * registration comes last, after the first load has been scheduled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapManager.getInstance().initSdk(this);
        setContentView(R.layout.map_activity);
        rootLayout = findViewById(R.id.root);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomSheet = (NestedScrollView) findViewById(R.id.poi_bottom_sheet);
        bottomSheetContent = (LinearLayout) findViewById(R.id.poi_bottom_sheet_content);
        poiListTitle = (TextView) findViewById(R.id.poi_list_title);
        bottomSheetBehavior = CustomBottomSheetBehavior.from(bottomSheet);
        // The peek height is a third of the screen, for example 640 px on a 1920 px tall screen.
        bottomSheetBehavior.setPeekHeight(DensityUtils2.getScreenHeight(this) / 3);
        bottomSheetBehavior.init();

        mapView = (MapView) findViewById(R.id.map);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.setCompassEnable(false);
        // The traffic layer follows the road-condition setting and is on when the setting was
        // never written.
        baiduMap.setTrafficEnabled(PrefsUtils.getDefaultPref(this, "key_settings_enable_road_condition", true));
        // The MapView must receive the lifecycle calls; onResume, onPause, onDestroy and
        // onSaveInstanceState forward them below.
        mapView.onCreate(this, savedInstanceState);
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                userTouchedMap = true;
            }
        });

        // This activity handles the search results, so planRoute's searches land in
        // onGetTransitRouteResult and onGetDrivingRouteResult.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        screenCenter = new Point(DensityUtils2.getScreenWidth(this) / 2, DensityUtils2.getScreenHeight(this) / 2);
        topAnchor = new Point(DensityUtils2.getScreenWidth(this) / 2, DensityUtils2.getScreenHeight(this) / 6);
        // The route center sits halfway up the area left above a 214 dp card. For example, with a
        // height of 1920 px and 3 px per dp, (1920 - 642) / 2 gives y = 639.
        routeCenterPoint = new Point(DensityUtils2.getScreenWidth(this) / 2, (DensityUtils2.getScreenHeight(this) - DensityUtils2.dp2px(this, 214.0F)) / 2);

        // Default scene. handleIntent and showRouteResult change it for POI and route views.
        AsrHelper.scene = "map";

        resetAndLoad(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Origin and destination are cleared because only some handleIntent branches set them, and
     * stale values would otherwise feed planRoute. setIntent makes getIntent return the new
     * extras, and null means no saved state for the list container.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        originPoi = null;
        destinationPoi = null;
        setIntent(intent);
        resetAndLoad(null);
    }

    /**
     * Tears down whatever the previous intent built, then runs handleIntent either now or once the
     * map reports it has loaded.
     */
    public final void resetAndLoad(final Bundle savedInstanceState) {
        // The search screen opens before the map is reset. Its result arrives in onActivityResult.
        if (getIntent().getBooleanExtra(INTENT_DIRECT_JUMP_SEARCH, false)) {
            startActivityForResult(new Intent(MapActivity.this, PoiSearchActivity.class), REQUEST_CODE_POI_SEARCH);
        }
        MapManager.getInstance().stopTracking();
        if (drivingRouteCard != null) {
            drivingRouteCard.release();
        }

        if (singlePoiCard != null) {
            singlePoiCard.release();
        }

        if (transitRouteCard != null) {
            transitRouteCard.release();
        }

        if (mainCard != null) {
            mainCard.release();
        }

        if (routeSummaryCard != null) {
            routeSummaryCard.release();
        }

        bottomSheet.setVisibility(View.INVISIBLE);

        // The list container is stopped in reverse lifecycle order (pause, stop, destroyView)
        // before its view is detached and both references are dropped, so the next intent can
        // create a new one.
        if (listContainerView != null) {
            listContainer.onPause();
            listContainer.onStop();
            listContainer.onDestroyView();
            bottomSheetContent.removeView(listContainerView);
            listContainerView = null;
            listContainer = null;
        }
        // Mode 1 is the baseline that handleIntent may change. With mode 1, OPEN_MAP plans a route
        // to destinationPoi.
        MapManager.getInstance().setMode(1);
        asrDialogAtBottom = true;

        // savedInstanceState is final so that the load callback can pass it to handleIntent later.
        if (mapLoaded) {
            handleIntent(savedInstanceState);
        } else {
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    handleIntent(savedInstanceState);
                }
            });
        }
    }

    public final void handleIntent(Bundle savedInstanceState) {
        // Clears markers and routes from the previous intent before a branch draws new ones.
        baiduMap.clear();
        if (getIntent().getExtras() == null) {
            return;
        }
        nlu = (Nlu) getIntent().getExtras().getSerializable(INTENT_NLU);
        poiList = (ArrayList<PoiListItem>) getIntent().getExtras().getSerializable(INTENT_POI_LIST);
        renderData = getIntent().getExtras().getString(INTENT_RENDER_MAP_SDK_DATA);

        if (nlu == null) {
            AsrHelper.scene = "map";
            showMapCruiser();
        } else {
            // A list of exactly one POI shows a single marker and card. Any other size, including
            // an empty list, takes the bottom-sheet list branch.
            if (poiList != null) {
                backButton.setVisibility(View.VISIBLE);
                if (poiList.size() == 1) {
                    AsrHelper.scene = "accuratepoisearchresults";
                    MapManager.getInstance().setMode(1);
                    // destinationPoi is stored so that OPEN_MAP or a StartNavigatorEvent can plan
                    // a route to it from the current location.
                    destinationPoi = poiList.get(0).poiData;
                    singlePoiCard = new DeviceRuntime(this, destinationPoi);
                    View card = singlePoiCard.getView();
                    CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    cardParams.gravity = Gravity.BOTTOM;
                    rootLayout.addView(card, cardParams);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    MarkerOptions overlayOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_red_marker))
                            .extraInfo(bundle)
                            .position(new LatLng(destinationPoi.latitude, destinationPoi.longitude));
                    baiduMap.addOverlay(overlayOptions);
                    MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
                    // Centers on the single marker at zoom 16.
                    mapStatusBuilder.target(overlayOptions.getPosition()).zoom(16.0F);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));
                    StatisticsUtil.onEvent("a0000100020");
                } else {
                    AsrHelper.scene = "morepoilocation";
                    asrDialogAtBottom = false;
                    MapManager.getInstance().setMode(2);
                    bottomSheet.setVisibility(View.VISIBLE);
                    // 3: expanded
                    bottomSheetBehavior.setState(3);
                    bottomSheetBehavior.setCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // 5: hidden, 3: expanded
                            if (newState == 5) {
                                baiduMap.clear();
                                poiMarkerOverlay = new mapoverlay.AudioRouter(baiduMap);
                                poiMarkerOverlay.setPoiDataList(poiListFetcher.getPoiData());
                                poiMarkerOverlay.setCurrentLocation(MapManager.getInstance().getCurrentLocation());
                                poiMarkerOverlay.addToMap();
                                // With the sheet hidden, the markers may span the whole screen and
                                // are centered on screenCenter, unlike showPoiListMarkers, which
                                // fits them into the top sixth.
                                poiMarkerOverlay.zoomToSpan(DensityUtils2.getScreenWidth(MapActivity.this), DensityUtils2.getScreenHeight(MapActivity.this));
                                if (baiduMap.getMapStatus() != null) {
                                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).targetScreen(screenCenter).build()));
                                }
                                StatisticsUtil.onEvent("a0000100006");
                            } else if (newState == 3) {
                                showPoiListMarkers();
                                StatisticsUtil.onEvent("a0000100006");
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                        }
                    });
                    // The title is nlu.destinations followed by a fixed suffix.
                    poiListTitle.setText(nlu.destinations + "相关终点");
                    // The fetcher is set before onCreateView, and onCreate runs after the view is
                    // attached to the sheet content. The RecyclerView's nested scrolling is off,
                    // so the enclosing NestedScrollView scrolls the list together with its title.
                    listContainer = (ListContainer) Skeleton.getInstance().generateContainer(1, new ListInfo());
                    poiListFetcher = new PoiListAdapter(poiList, poiSelectListener);
                    listContainer.setFetcher(poiListFetcher);
                    listContainerView = listContainer.onCreateView(this, null, bottomSheetContent, savedInstanceState);
                    bottomSheetContent.addView(listContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    listContainer.getRecyclerView().setNestedScrollingEnabled(false);
                    listContainer.onCreate();
                    // Tapping the title brings a hidden sheet back to expanded.
                    poiListTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomSheetBehavior.getState() == 5) {
                                bottomSheetBehavior.setState(3);
                            }
                        }
                    });
                    StatisticsUtil.onEvent("a0000100004");

                    if (TextUtils.equals("DRIVE", nlu.travelMode)){
                        StatisticsUtil.onEvent("a0000100022");
                    } else if (TextUtils.equals("", nlu.travelMode)){
                        StatisticsUtil.onEvent("a0000100021");
                    }
                }
            } else if ("BUS".equals(nlu.travelMode) || "SEARCH_TRAFFIC_CONDITION".equals(nlu.action)
                    || "SEARCH_DISTANCE".equals(nlu.action)
                    || "SEARCH_DURATION".equals(nlu.action)) {
                backButton.setVisibility(View.VISIBLE);
                originPoi = (PoiData) getIntent().getExtras().getSerializable(INTENT_ORIGIN_POI);
                destinationPoi = (PoiData) getIntent().getExtras().getSerializable(INTENT_DESTINATION_POI);

                // A traffic query with render data draws the route carried in that data, with no
                // new search.
                if ("SEARCH_TRAFFIC_CONDITION".equals(nlu.action) && !TextUtils.isEmpty(renderData)) {
                    loadTrafficCondition();
                } else if (destinationPoi != null) {
                    planRoute(originPoi, destinationPoi);
                }
            } else if ("ROUTE_SEARCH".equals(nlu.action)) {
                backButton.setVisibility(View.VISIBLE);
                originPoi = (PoiData) getIntent().getExtras().getSerializable(INTENT_ORIGIN_POI);
                destinationPoi = (PoiData) getIntent().getExtras().getSerializable(INTENT_DESTINATION_POI);

                if (originPoi != null && destinationPoi != null) {
                    planRoute(originPoi, destinationPoi);
                }
            } else {
                showMapCruiser();
            }
        }
    }

    /**
     * Parses the sanitized renderData in a Captain task, then speaks the parsed text, sets
     * selectedRouteLine from the parsed route and shows it with a summary card. A null parse
     * result shows nothing.
     */
    public final void loadTrafficCondition() {
        Captain.getInstance().submitFunction(new Task<Void, RenderMapSdkBean>() {

            @Override
            public RenderMapSdkBean apply(Void input) {
                RenderMapSdkBean renderMapSdkBean = RenderMapSdkBean.of(InputValidator.sanitize(renderData));
                return renderMapSdkBean;
            }
        }).then(new Task<RenderMapSdkBean, Void>() {
            @Override
            public Void apply(RenderMapSdkBean input) {
                if (input != null) {
                    AppComponentHolder.get().getDialogClient().speakRequest(input.text);
                    selectedRouteLine = input.route;
                    routeSummaryCard = new CallSessionHub(MapActivity.this, input.text);
                    showRouteResult(new mapoverlay.EarDetectionService(baiduMap), routeSummaryCard);
                }
                return null;
            }
        }).start();
    }

    /**
     * Full-screen card plus location tracking. The first location may be null, and
     * showCurrentLocation ignores a null location.
     */
    public final void showMapCruiser() {
        mainCard = new DebugHelper2(this);
        View card = mainCard.getView();
        CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(card, cardParams);
        BDLocation currentLocation = MapManager.getInstance().requestLocationWithListener(locationListener);
        showCurrentLocation(currentLocation);
        backButton.setVisibility(View.INVISIBLE);

        boolean mapCruiserEnabled = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_cruiser_switch", false);
        boolean cruiserGuideShown = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_cruiser_guide_shown", false);
        // The guide dialog appears once: only if it was never shown, the cruiser switch is off and
        // the device is online. Saving the flag right after show stops later launches from showing
        // it again.
        if (!cruiserGuideShown && !mapCruiserEnabled && RouteMapHelper.isDeviceOnline()) {
            if (cruiserGuideDialog == null) {
                cruiserGuideDialog = new MapCruiserGuideDialog(this);
            }
            cruiserGuideDialog.show();
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_cruiser_guide_shown", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (listContainer != null) {
            listContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (listContainer != null) {
            listContainer.onPause();
        }
    }

    /**
     * Unregisters from EventBus and the location listener, then releases the map, list and cards.
     * Mode 5 is left as is, and any other mode is reset to 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MapManager.getInstance().removeLocationListener(locationListener);
        mapView.onDestroy();
        if (listContainer != null) {
            listContainer.onDestroyView();
        }

        if (drivingRouteCard != null) {
            drivingRouteCard.release();
        }

        if (singlePoiCard != null) {
            singlePoiCard.release();
        }

        if (transitRouteCard != null) {
            transitRouteCard.release();
        }

        if (routeSummaryCard != null) {
            routeSummaryCard.release();
        }

        if (mainCard != null) {
            mainCard.release();
        }

        if (MapManager.getInstance().getMode() != 5) {
            MapManager.getInstance().setMode(0);
        }
        MapManager.getInstance().stopTracking();
        if (cruiserGuideDialog !=null && cruiserGuideDialog.isShowing()){
            cruiserGuideDialog.dismiss();
            cruiserGuideDialog=null;
        }
    }

    /**
     * Chooses by nlu.travelMode. WALK and BIKE hand off to the navigator and finish, BUS runs a
     * transit search in the current city, and empty or DRIVE runs a driving search with traffic.
     * Any other value does nothing. The start point is originPoi when given and the current
     * location otherwise.
     */
    public final void planRoute(PoiData originPoi, PoiData destinationPoi) {
        PlanNode startNode;
        PlanNode endNode;

        switch (nlu.travelMode) {
            case "WALK":
                MapManager.getInstance().launchNavigator(null, null, destinationPoi, nlu);
                finish();
                break;
            case "BUS":
                BDLocation location = MapManager.getInstance().getCurrentLocation();
                // A transit search needs the city name, so a fix without one is treated like
                // having no location: an error is spoken and shown as a toast.
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    if (originPoi == null) {
                        startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                    } else {
                        startNode = PlanNode.withLocation(new LatLng(originPoi.latitude, originPoi.longitude));
                    }
                    endNode = PlanNode.withLocation(new LatLng(destinationPoi.latitude, destinationPoi.longitude));
                    TransitRoutePlanOption transitPlanOption = new TransitRoutePlanOption();
                    routePlanSearch.transitSearch(transitPlanOption.city(location.getCity())
                            .from(startNode)
                            .to(endNode));
                } else {
                    AppComponentHolder.get().getDialogClient().speakRequest(getResources().getString(R.string.map_locate_error));
                    SystemUtils.showShortToast(this, getResources().getString(R.string.map_locate_error));
                }
                break;
            case "BIKE":
                MapManager.getInstance().launchNavigator(null, null, destinationPoi, nlu);
                finish();
                break;
            // An empty travel mode uses the same driving search, and onGetDrivingRouteResult then
            // starts navigation as soon as the route arrives.
            case "":
            case "DRIVE":
                location = MapManager.getInstance().getCurrentLocation();
                if (location != null) {
                    if (originPoi == null) {
                        startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                    } else {
                        startNode = PlanNode.withLocation(new LatLng(originPoi.latitude, originPoi.longitude));
                    }
                    endNode = PlanNode.withLocation(new LatLng(destinationPoi.latitude, destinationPoi.longitude));
                    // The route preference comes from RouteMapHelper using this nlu, and traffic
                    // is requested together with the path.
                    DrivingRoutePlanOption.DrivingPolicy strategy = RouteMapHelper.getDrivingPolicy(this, nlu);
                    DrivingRoutePlanOption drivingPlanOption = new DrivingRoutePlanOption();
                    drivingPlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                            .policy(strategy)
                            .from(startNode)
                            .to(endNode);
                    routePlanSearch.drivingSearch(drivingPlanOption);
                } else {
                    AppComponentHolder.get().getDialogClient().speakRequest(getResources().getString(R.string.map_locate_error));
                    SystemUtils.showShortToast(this, getResources().getString(R.string.map_locate_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces all overlays with a single location marker. The camera moves to zoom 18 only until
     * the user has touched the map.
     */
    public final void showCurrentLocation(BDLocation currentLocation) {
        if (currentLocation == null) {
            return;
        }
        LatLng location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MarkerOptions overlayOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_current_location_marker));
        overlayOptions.position(location);
        baiduMap.clear();
        baiduMap.addOverlay(overlayOptions);
        if (!userTouchedMap) {
            MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
            mapStatusBuilder.target(location).zoom(18f);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));
        }
    }

    /**
     * Sets mode 4, which OPEN_MAP and map-item events read as the route information view. It draws
     * selectedRouteLine through markerListener, which also receives marker clicks, and adds the
     * summary card at the bottom. Callers set selectedRouteLine first.
     */
    public final void showRouteResult(final mapoverlay.DebugHelper2 markerListener, final AudioRouter routeSummary) {
        AsrHelper.scene = "routeinformationresult";
        MapManager.getInstance().setMode(4);
        baiduMap.clear();
        MapStatus.Builder mapStatusBuilder;
        if (baiduMap.getMapStatus() != null) {
            mapStatusBuilder = new MapStatus.Builder(baiduMap.getMapStatus());
        } else {
            mapStatusBuilder = new MapStatus.Builder();
        }
        // The target screen point is set to routeCenterPoint before zoomToFit, so the fitted route
        // is centered in the area above the card.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.targetScreen(routeCenterPoint).build()));
        baiduMap.setOnMarkerClickListener(markerListener);
        markerListener.setRouteLine((DrivingRouteLine) selectedRouteLine);
        markerListener.addMarkers();
        markerListener.zoomToFit();
        View card = routeSummary.getView();
        CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(card, cardParams);
    }

    /**
     * Needs poiListFetcher, which only the list branch creates. The markers are fitted into the
     * full width and a sixth of the height, then centered on topAnchor. For a 1920 px screen, that
     * is a span 320 px tall centered at y = 320, above the expanded sheet.
     */
    public final void showPoiListMarkers() {
        baiduMap.clear();
        poiMarkerOverlay = new mapoverlay.AudioRouter(baiduMap);
        poiMarkerOverlay.setPoiDataList(poiListFetcher.getPoiData());
        poiMarkerOverlay.setCurrentLocation(MapManager.getInstance().getCurrentLocation());
        poiMarkerOverlay.addToMap();
        poiMarkerOverlay.zoomToSpan(DensityUtils2.getScreenWidth(this),
                DensityUtils2.getScreenHeight(this) / 6);
        if (baiduMap.getMapStatus() == null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen(topAnchor).build()));
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).targetScreen(topAnchor).build()));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // A null result, any error code or a missing line list is reported by toast and speech,
        // and the screen stays as it was.
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR || transitRouteResult.getRouteLines() == null) {
            // 出错
            SystemUtils.showShortToast(this, R.string.map_route_plan_failed);
            AppComponentHolder.get().getDialogClient().speakRequest(getResources().getString(R.string.map_route_plan_failed));
            return;
        }
        if (originPoi != null) {
            originTitle = originPoi.title;
        } else {
            originTitle = getResources().getString(R.string.map_current_location);
        }
        destinationTitle = destinationPoi.title;
        // Mode 3 marks the transit view. Only the first returned line is drawn and described.
        MapManager.getInstance().setMode(3);
        baiduMap.clear();
        TransitRouteLine routeLine = transitRouteResult.getRouteLines().get(0);

        mapoverlay.DeviceRuntime overlay = new mapoverlay.DeviceRuntime(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setRouteLine(routeLine);
        overlay.addMarkers();
        overlay.zoomToFit();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).targetScreen(routeCenterPoint).build()));
        AppComponentHolder.get().getDialogClient().speakRequest(RouteDescriber.buildTransitDescription(originTitle, destinationTitle, routeLine, nlu));
        transitRouteCard = new DbManager(this, transitRouteResult);
        View card = transitRouteCard.getView();
        CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(card, cardParams);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Failures are reported the same way as for transit.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.getRouteLines() == null) {
            // 出错
            SystemUtils.showShortToast(this, R.string.map_route_plan_failed);
            AppComponentHolder.get().getDialogClient().speakRequest(getResources().getString(R.string.map_route_plan_failed));
            return;
        }
        bottomSheet.setVisibility(View.INVISIBLE);
        if (originPoi != null) {
            originTitle = originPoi.title;
        } else {
            originTitle = getResources().getString(R.string.map_current_location);
        }
        destinationTitle = destinationPoi.title;
        // routeLines is rebuilt for every result, and the first line is always the initial
        // selection.
        routeLines.clear();
        selectedRouteLine = drivingRouteResult.getRouteLines().get(0);
        if ("".equals(nlu.travelMode)) {
            // 路径规划完成就直接导航
            routeLines.addAll(drivingRouteResult.getRouteLines());
            // The travel mode becomes DRIVE before the hand-off, so the navigator gets an explicit
            // mode. The event then chosen depends on the mode and list size.
            nlu.travelMode = "DRIVE";
            MapManager.getInstance().navigateRouteLineDefault(originTitle, destinationTitle, (DrivingRouteLine) selectedRouteLine, nlu);
            if (MapManager.getInstance().getMode() == 2 || MapManager.getInstance().getMode() == 1) {
                if (poiList != null) {
                    if (poiList.size() == 1) {
                        StatisticsUtil.onEvent("a0000100025");
                    } else if (poiList.size() > 1) {
                        StatisticsUtil.onEvent("a0000100023");
                    }
                }
            }
            finish();
        } else if ("DRIVE".equals(nlu.travelMode)) {
            // Query actions or an explicit origin show a card with only the first line. The card's
            // selection callback redraws the chosen line and updates selectedRouteLine for
            // OPEN_MAP.
            if ("SEARCH_TRAFFIC_CONDITION".equals(nlu.action) || "SEARCH_DISTANCE".equals(nlu.action) || "SEARCH_DURATION".equals(nlu.action) || originPoi != null) {
                // 语音播报路线摘要，地图显示路线卡片
                routeLines.add(drivingRouteResult.getRouteLines().get(0));
                AppComponentHolder.get().getDialogClient().speakRequest(RouteDescriber.buildRouteDescription(originTitle, destinationTitle, selectedRouteLine, nlu));
                final mapoverlay.DebugHelper2 markerListener = new mapoverlay.DebugHelper2(baiduMap);
                drivingRouteCard = new BtStateEvent(this, originTitle, destinationTitle, routeLines, nlu, new EarDetectionService() {
                    @Override
                    public void onRouteLineSelected(RouteLine routeLine) {
                        selectedRouteLine = routeLine;
                        baiduMap.clear();
                        markerListener.setRouteLine((DrivingRouteLine) selectedRouteLine);
                        markerListener.addMarkers();
                        markerListener.zoomToFit();
                    }
                });
                showRouteResult(markerListener, drivingRouteCard);
            } else {
                // A plain DRIVE request with no origin goes straight to navigation on the first
                // line.
                MapManager.getInstance().navigateRouteLineDefault(originTitle, destinationTitle, (DrivingRouteLine) selectedRouteLine, nlu);
                StatisticsUtil.onEvent("a0000100023");
                finish();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked suggestion starts driving navigation to it at once, under a fresh nlu.
        if ((requestCode == REQUEST_CODE_SELECT_POI || requestCode == REQUEST_CODE_POI_SEARCH) && resultCode == AddressListContainer.RESULT_POI_SELECTED) {
            // A suggestion's point and key become a new destination, and any previous nlu is
            // replaced.
            SuggestionResult.SuggestionInfo poi = data.getParcelableExtra("key_poi");
            if (poi != null) {
                destinationPoi = new PoiData();
                destinationPoi.latitude = poi.pt.latitude;
                destinationPoi.longitude = poi.pt.longitude;
                destinationPoi.title = poi.getKey();
                nlu = new Nlu();
                nlu.travelMode = "DRIVE";
                MapManager.getInstance().launchNavigator(null, null, destinationPoi, nlu);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_POI_SEARCH && resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            // Other results belong to the list container's own screens.
            if (listContainer != null) {
                listContainer.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listContainer != null) {
            listContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listContainer != null) {
            listContainer.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        if (listContainer != null) {
            listContainer.onSaveInstanceState(outState);
        }
    }

    /**
     * When the sheet is collapsed, back expands it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // 4: collapsed, 3: expanded
        if (bottomSheetBehavior.getState() == 4) {
            bottomSheetBehavior.setState(3);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handled on the main thread. What OPEN_MAP does depends on the mode set by showRouteResult
     * (4) or resetAndLoad and the single-POI branch (1); in any other mode it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapControlEvent(MapControlEvent event) {
        switch (event.action) {
            case "OPEN_MAP":
                if (MapManager.getInstance().getMode() == 4) {
                    // 如果在路线信息展示页，则开始导航
                    MapManager.getInstance().stopTracking();
                    AppComponentHolder.get().getDialogClient().stopSpeaker2();
                    MapManager.getInstance().navigateRouteLineDefault(originTitle, destinationTitle,
                            (DrivingRouteLine) selectedRouteLine, nlu);
                    StatisticsUtil.onEvent("a0000100026");
                    finish();
                } else if (MapManager.getInstance().getMode() == 1) {
                    // 规划到当前目的地的路线
                    if (destinationPoi != null) {
                        planRoute(null, destinationPoi);
                    }
                }
                break;
            case "CLOSE_MAP":
                finish();
                break;
            case "SCALE_DOWN":
                MapStatus mapStatus = baiduMap.getMapStatus();
                float zoom = mapStatus.zoom;
                // Zooms out by one level, and only while the zoom is above 1. For example, 16
                // becomes 15, and at 1 nothing changes.
                if (zoom > 1) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).zoom(zoom - 1).build()));
                }
                break;
            case "SCALE_UP":
                // Zooms in by one level with no bound checked here.
                zoom = baiduMap.getMapStatus().zoom;
                zoom += 1;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).zoom(zoom).build()));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartNavigatorEvent(StartNavigatorEvent event) {
        // Without a destination the event is ignored. Otherwise tracking and speech stop, and a
        // route is planned from the current location.
        if (destinationPoi != null) {
            MapManager.getInstance().stopTracking();
            AppComponentHolder.get().getDialogClient().stopSpeaker2();
            planRoute(null, destinationPoi);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapItemSelectEvent(MapItemSelectEvent event) {
        // The sheet is hidden for every event, even when the mode matches neither branch.
        bottomSheet.setVisibility(View.INVISIBLE);
        // In list mode the index selects a POI from the fetcher's list. In mode 4 it
        // selects an entry of routeLines, so it must be a valid index into that list.
        if (MapManager.getInstance().getMode() == 2) {
            MapManager.getInstance().stopTracking();
            AppComponentHolder.get().getDialogClient().stopSpeaker2();
            // destinationPoi is set before planRoute so that the result callbacks can read its
            // title.
            PoiData poiData = poiListFetcher.getPoiData().get(event.mapIndex);
            destinationPoi = poiData;
            planRoute(null, poiData);
        } else if (MapManager.getInstance().getMode() == 4) {
            // 如果是路线规划页
            MapManager.getInstance().stopTracking();
            AppComponentHolder.get().getDialogClient().stopSpeaker2();
            // The chosen line from the card list is handed to the navigator, and the screen
            // closes.
            MapManager.getInstance().navigateRouteLine(originTitle, destinationTitle, (DrivingRouteLine) routeLines.get(event.mapIndex), nlu, true);
            finish();
        }
    }

}
