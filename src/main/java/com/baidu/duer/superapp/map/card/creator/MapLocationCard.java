/*
 * Shows a compact map card with the user's current position and saved home and company markers,
 * plus estimated driving times to each. Lifecycle callbacks set up the map and route search, start
 * location updates on resume and tear them down on stop and destroy. refreshCard reads the saved
 * addresses on a background task, sorts each distance into nearby, route-needed or too far, and
 * starts driving searches. onGetDrivingRouteResult then fills in durations and chains the company
 * search after the home one. The pending flags and the refreshing guard are shared between the
 * background task, the route callback and the location listener.
 */
package com.baidu.duer.superapp.map.card.creator;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.task.Captain;
import app.task.Task;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.map.MapActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import app.card2.CompactCardCreator;
import app.map.DistanceFormatter;
import app.map.RouteMapHelper;
import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import org.greenrobot.eventbus.EventBus;

import router.Router2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger2;

import com.baidu.duer.superapp.service.user.LogoutEvent;

public class MapLocationCard extends CompactCardCreator implements OnGetRoutePlanResultListener {

    /**
     * Distance bands in meters, as returned by DistanceUtil: up to 2000 counts as nearby, above
     * 50000 is too far, and only the band between gets a driving search.
     */
    public static final int nearbyRadius = 2000;
    public static final int farRadius = 50000;
    /**
     * Set once the map's load callback has fired, so onResume can refresh at once instead of
     * waiting for the callback again.
     */
    public boolean mapLoaded;

    public TextureMapView mapView;
    public BaiduMap baiduMap;

    public View gotoSettingsView;

    public View homeRouteView;
    public View companyRouteView;
    public TextView homeTimeText;
    public TextView companyTimeText;
    public View bottomHintView;
    public TextView searchText;

    /**
     * True when the location has just appeared or changed; it forces the next refresh to redraw
     * even if no address moved, and is reset when that refresh finishes.
     */
    public boolean locationJustFound;

    public LatLng currentLocation;
    public LatLng homeLatLng;
    public LatLng companyLatLng;

    public PoiData homePoi;
    public PoiData companyPoi;

    public String homeDuration;
    public String companyDuration;

    /**
     * Volatile because the background refresh task sets these flags and the route-result callback
     * reads and clears them. routeToCompanyPending marks that a company search must follow the
     * home search.
     */
    public volatile boolean companyRoutePending;
    public volatile boolean homeRoutePending;
    public volatile boolean routeToCompanyPending;
    /**
     * Guards refreshCard so only one refresh runs at a time; it is cleared only at the end of the
     * refresh's second task.
     */
    public volatile boolean refreshing;

    public RoutePlanSearch routeSearch;

    public BDAbstractLocationListener locationListener;
    /**
     * These marker options are reused on every redraw; updateOverlays overwrites their position
     * and extra info each time.
     */
    public MarkerOptions currentLocationMarker;
    public MarkerOptions homeMarker;
    public MarkerOptions companyMarker;

    /**
     * Rebuilt from scratch in updateOverlays; its order (home, company, current location) sets
     * each marker's index.
     */
    public List<OverlayOptions> overlays = new ArrayList<>();

    public MapLocationCard() {
        // The listener must exist before onResume, which hands it to MapManager.
        locationListener = new CurrentLocationListener();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Guarded because attach may happen more than once for the same card, and registering an
        // already registered subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Unregistering here stops logout events from reaching a card that is no longer shown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layout()
    {
        return R.layout.map_location_card;
    }
    
    @Override
    public int typeId() {
        return 1001;
    }

    /**
     * 初始化视图、定位界面，添加监听等
     */
    @Override
    public void onCreateView(View itemView) {

        // The map SDK must be initialised before the TextureMapView below is created.
        MapManager.getInstance().initSdk(getContext());

        FrameLayout rootView = (FrameLayout) itemView.findViewById(R.id.root);

        gotoSettingsView = itemView.findViewById(R.id.layout_goto_settings);

        homeRouteView = itemView.findViewById(R.id.home_route_layout);
        companyRouteView = itemView.findViewById(R.id.company_route_layout);
        homeTimeText = (TextView) itemView.findViewById(R.id.home_active_tv);
        companyTimeText = (TextView) itemView.findViewById(R.id.company_active_tv);
        bottomHintView = itemView.findViewById(R.id.bottom_hint);

        searchText = (TextView) itemView.findViewById(R.id.main_location_card_search_tv);

        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.zoomControlsEnabled(false);

        // The map is built in code rather than in the layout so it can take these options; its
        // height is a fixed 193 dp.
        mapView = new TextureMapView(getActivity(), baiduMapOptions);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(getContext(), 193.0f));
        // Index 0 places the map under the other children of the root FrameLayout, so the overlaid
        // hint and route rows draw on top of it.
        rootView.addView(mapView, 0, frameLayoutParams);
        baiduMap = mapView.getMap();

        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        currentLocationMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_current_location_marker));
        homeMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_home_marker));
        companyMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_company_marker));

        gotoSettingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("a0000100010");
                Router2.getInstance().build("/settings/CommuteSettingActivity").navigation();
            }
        });

        // Every gesture is turned off so the map acts as a still preview; a tap anywhere opens the
        // full map screen instead.
        baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setScrollGesturesEnabled(false);
        baiduMap.getUiSettings().setZoomGesturesEnabled(false);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MapActivity.startActivity(getActivity());
                StatisticsUtil.onEvent("a0000100001");
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapActivity.startActivity(getActivity(), true);
                StatisticsUtil.onEvent("a0000100017");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view and route search hold native resources that are released only by these
        // explicit calls.
        mapView.onDestroy();
        routeSearch.destroy();
    }

    /**
     * 驾车路径规划结果回调，完成home和company两个目的地的时长计算
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null or failed result returns early, so none of the pending flags below are touched.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // Only the first route line is used for the duration.
        DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
        // Home is checked first because refreshCard always starts the home search before the
        // company one when both are needed; a zero duration is shown as "already nearby".
        if (homeRoutePending) {
            if (routeLine.getDuration() == 0) {
                homeDuration = "已在附近";
            } else {
                homeDuration = DistanceFormatter.formatDuration(routeLine.getDuration());
            }
            homeTimeText.setText(homeDuration);
            homeRoutePending = false;
        } else if (companyRoutePending) {
            if (routeLine.getDuration() == 0) {
                companyDuration = "已在附近";
            } else {
                companyDuration = DistanceFormatter.formatDuration(routeLine.getDuration());
            }
            companyTimeText.setText(companyDuration);
            companyRoutePending = false;
        }
        // Chains the second search: after the home result arrives, companyRoutePending is still
        // true, so the next result lands in the company branch above.
        if (routeToCompanyPending) {
            if (companyPoi != null) {
                planDrivingRoute(companyPoi.latitude, companyPoi.longitude);
            }
            routeToCompanyPending = false;
        }
    }

    /**
     * 登出时，清掉数据，并更新卡片显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Clearing both POIs makes updateOverlays below draw at most the current-location marker.
        homeLatLng = null;
        companyLatLng = null;
        homePoi = null;
        companyPoi = null;
        homeDuration = null;
        companyDuration = null;
        homeRouteView.setVisibility(View.INVISIBLE);
        companyRouteView.setVisibility(View.INVISIBLE);
        gotoSettingsView.setVisibility(View.VISIBLE);
        // Redraws the map so the home and company markers disappear at once.
        updateOverlays();
    }

    /**
     * 页面不可见时，暂停地图的绘制
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 页面可见时，恢复地图的绘制，检查定位是否完成，并更新地图和卡片
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Asks for a fresh fix with the listener attached; when it arrives the listener refreshes
        // the card if the position changed.
        MapManager.getInstance().requestLocationWithListener(locationListener);
        if (mapLoaded) {
            locateAndRefresh();
        } else {
            // Before the map has loaded, projection and bounds calls in updateOverlays would not
            // have a sized map to work with, so the refresh waits for this callback.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    locateAndRefresh();
                }
            });
        }
    }

    /**
     * 页面不可见时，去除定位监听
     */
    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here pairs with the request in onResume, so updates stop while the
        // card is not visible.
        MapManager.getInstance().removeLocationListener(locationListener);
    }

    public final void planDrivingRoute(double endLatitude, double endLongitude) {
        // Uses MapManager's latest location rather than the currentLocation field; with no fix yet
        // the search is silently skipped.
        BDLocation currentLocation = MapManager.getInstance().getCurrentLocation();
        if (currentLocation == null) {
            return;
        }
        PlanNode start = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        PlanNode end = PlanNode.withLocation(new LatLng(endLatitude, endLongitude));
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        // Time-first policy, since the card shows travel time rather than distance.
        DrivingRoutePlanOption.DrivingPolicy policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
        // Traffic data is part of the plan only when the road-condition setting is on; it defaults
        // to on.
        boolean enableRoadCondition = PrefsUtils.getDefaultPref(getContext(),
                "key_settings_enable_road_condition", Boolean.TRUE);
        DrivingRoutePlanOption.DrivingTrafficPolicy trafficPolicy =
                enableRoadCondition ? DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC
                        : DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH;
        drivingRoutePlanOption.trafficPolicy(trafficPolicy)
                .policy(policy).from(start).to(end);
        // The answer arrives asynchronously in onGetDrivingRouteResult.
        routeSearch.drivingSearch(drivingRoutePlanOption);
    }

    public final void locateAndRefresh() {
        // Passing null appears to fetch the last known location without adding a listener; the
        // listener is attached afterwards with addLocationListenerOnly.
        BDLocation location = MapManager.getInstance()
                .requestLocationWithListener(null);
        if (location != null) {
            // A first fix counts as movement, so the refresh redraws markers even if the addresses
            // are unchanged.
            if (currentLocation == null) {
                locationJustFound = true;
            }
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
        refreshCard();
        MapManager.getInstance().addLocationListenerOnly(locationListener);
    }

    public final void refreshCard() {
        // A second call while one refresh is in flight is dropped, not queued; the running refresh
        // already reads the latest fields.
        if (refreshing) {
            return;
        }
        refreshing = true;

        Captain.getInstance()
                .submitFunction(new Task<Void, Boolean>() {
                    @Override
                    public Boolean apply(Void aVoid) {
                        // done ends up true when the saved home or company coordinates differ from
                        // the ones held before. Example: on the first run homePoi is null, so any
                        // saved home address sets it.
                        boolean done = false;
                        // Resetting all three flags first keeps a stale pending flag from an
                        // earlier refresh from routing a new result to the wrong row.
                        homeRoutePending = false;
                        companyRoutePending = false;
                        routeToCompanyPending = false;

                        Context context = BaseApplication.Companion.getAppContext();
                        PoiData h = RouteMapHelper.getHomeAddress(context);
                        PoiData w = RouteMapHelper.getCompanyAddress(context);

                        if (h != null) {
                            done = (homePoi == null || homePoi.latitude != h.latitude || homePoi.longitude != h.longitude);
                            homePoi = h;
                            homeLatLng = new LatLng(homePoi.latitude, homePoi.longitude);
                        }
                        if (w != null) {
                            // done stays true once set, so a home change still triggers a redraw
                            // even when the company is unchanged.
                            done = done || (companyPoi == null || companyPoi.latitude != w.latitude || companyPoi.longitude != w.longitude);
                            companyPoi = w;
                            companyLatLng = new LatLng(companyPoi.latitude, companyPoi.longitude);
                        }

                        // With a missing address or no location yet, the distance comes back as
                        // -1, which the branches below show as a blank duration.
                        double distFromHome = DistanceUtil.getDistance(homeLatLng, currentLocation);
                        double distFromCompany = DistanceUtil.getDistance(companyLatLng, currentLocation);

                        // With only one address saved, its driving search is started right away,
                        // since no second search has to be chained.
                        if (homePoi == null || companyPoi == null) {
                            if (homePoi != null) {
                                // Example: at 12000 m from home the middle band applies and a
                                // search starts; at 1500 m the row reads "already nearby"; at
                                // 60000 m it reads "more than 50 km".
                                if (distFromHome == -1) {
                                    homeDuration = "";
                                } else if (distFromHome <= nearbyRadius) {
                                    homeDuration = "已在附近";
                                } else if (distFromHome > nearbyRadius && distFromHome <= farRadius) {
                                    homeRoutePending = true;
                                    planDrivingRoute(homePoi.latitude, homePoi.longitude);
                                } else {
                                    homeDuration = "大于50公里";
                                }

                            } else if (companyPoi != null) {
                                if (distFromCompany == -1) {
                                    companyDuration = "";
                                } else if (distFromCompany <= nearbyRadius) {
                                    companyDuration = "已在附近";
                                } else if (distFromCompany > nearbyRadius && distFromCompany <= farRadius) {
                                    companyRoutePending = true;
                                    planDrivingRoute(companyPoi.latitude, companyPoi.longitude);
                                } else {
                                    companyDuration = "大于50公里";
                                }
                            }
                        } else {
                            // With both addresses, the flags are only set here, and the searches
                            // are started after both bands are known.
                            if (distFromCompany == -1) {
                                companyDuration = "";
                            } else if (distFromCompany <= nearbyRadius) {
                                companyDuration = "已在附近";
                            } else if (distFromCompany > nearbyRadius && distFromCompany <= farRadius) {
                                companyRoutePending = true;
                            } else {
                                companyDuration = "大于50公里";
                            }

                            if (distFromHome == -1) {
                                homeDuration = "";
                            } else if (distFromHome <= nearbyRadius) {
                                homeDuration = "已在附近";
                            } else if (distFromHome > nearbyRadius && distFromHome <= farRadius) {
                                homeRoutePending = true;
                            } else {
                                homeDuration = "大于50公里";
                            }

                            // Only one route search runs at a time; the company route follows the home one
                            if (homeRoutePending) {
                                planDrivingRoute(homePoi.latitude, homePoi.longitude);
                                if (companyRoutePending) {
                                    routeToCompanyPending = true;
                                }
                            } else if (companyRoutePending) {
                                planDrivingRoute(companyPoi.latitude, companyPoi.longitude);
                            }

                        }

                        // Keeps the traffic layer in step with the same road-condition setting
                        // that planDrivingRoute reads.
                        baiduMap.setTrafficEnabled(
                                PrefsUtils.getDefaultPref(
                                        getActivity(),
                                        "key_settings_enable_road_condition", Boolean.TRUE));

                        // The Boolean passed on decides whether the second task redraws markers
                        // and rows.
                        return done || locationJustFound;
                    }
                }).then(new Task<Boolean, Void>() {
            @Override
            public Void apply(Boolean moved) {
                // The route rows are filled when at least one address exists and something moved.
                // With no address, the settings prompt is shown and both rows are hidden.
                if (homePoi != null || companyPoi != null) {
                    // Without movement the rows keep their current state; durations that arrive
                    // later are written by the route callback directly.
                    if (moved) {
                        updateOverlays();
                        bottomHintView.setVisibility(View.VISIBLE);
                        if (homePoi != null) {
                            homeRouteView.setVisibility(View.VISIBLE);
                            gotoSettingsView.setVisibility(View.GONE);

                            // homeDuration may still be the previous value if a route search is
                            // pending; the route callback replaces it when the result comes.
                            homeTimeText.setText(homeDuration);
                            homeRouteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Navigation is started only with a known position; otherwise
                                    // a short toast reports that locating failed.
                                    if (currentLocation != null) {
                                        Nlu nlu = new Nlu();
                                        nlu.travelMode = "DRIVE";
                                        MapManager.getInstance()
                                                .launchNavigator(null, null, homePoi, nlu);
                                        StatisticsUtil.onEvent("a0000100002");
                                    } else {
                                        SystemUtils.showShortToast(getActivity(),
                                                getActivity().getResources().getString(R.string.map_locate_error));
                                    }
                                }
                            });
                        }
                        if (companyPoi != null) {
                            companyRouteView.setVisibility(View.VISIBLE);
                            gotoSettingsView.setVisibility(View.GONE);

                            companyTimeText.setText(companyDuration);
                            companyRouteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (currentLocation != null) {
                                        Nlu nlu = new Nlu();
                                        nlu.travelMode = "DRIVE";
                                        MapManager.getInstance()
                                                .launchNavigator(null, null, companyPoi, nlu);
                                        StatisticsUtil.onEvent("a0000100003");
                                    } else {
                                        SystemUtils.showShortToast(getActivity(),
                                                getActivity().getResources().getString(R.string.map_locate_error));
                                    }
                                }
                            });
                        }

                    }
                } else {
                    // Shown whatever the moved flag is, so the settings prompt appears even on a
                    // refresh where nothing changed.
                    bottomHintView.setVisibility(View.VISIBLE);
                    gotoSettingsView.setVisibility(View.VISIBLE);

                    homeRouteView.setVisibility(View.GONE);
                    companyRouteView.setVisibility(View.GONE);
                }
                // Cleared here, not in the first task, so no new refresh can start until the views
                // are updated.
                refreshing = false;
                locationJustFound = false;
                return null;
            }
        }).executeDelayed(1000L);
    }

    public final void updateOverlays() {
        // baiduMap.clear below removes every drawn overlay, so the list must be rebuilt in full
        // each time.
        overlays.clear();
        if (homePoi != null) {
            Bundle bundle = new Bundle();
            // The index is the marker's place in the list at the time it is added. Example: with
            // no home address, the company marker gets 0 and the current-location marker gets 1.
            bundle.putInt("index", overlays.size());
            overlays.add(homeMarker.extraInfo(bundle)
                    .position(new LatLng(homePoi.latitude, homePoi.longitude)));
        }
        if (companyPoi != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", overlays.size());
            overlays.add(companyMarker.extraInfo(bundle)
                    .position(new LatLng(companyPoi.latitude, companyPoi.longitude)));
        }
        if (currentLocation != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", overlays.size());
            overlays.add(currentLocationMarker.extraInfo(bundle)
                    .position(currentLocation));
        }
        baiduMap.clear();
        // With two or more markers, the camera fits them all; with exactly one, it centers on it
        // at zoom 18; with none, the camera is left as it is.
        if (overlays.size() > 1) {
            List<Overlay> oms = new ArrayList<>();
            for (OverlayOptions opt : overlays) {
                oms.add(baiduMap.addOverlay(opt));
            }
            // Plain bounds around the markers, used only if the padded bounds below cannot be
            // built.
            LatLngBounds.Builder all = new LatLngBounds.Builder();
            for (Overlay overlay : oms) {
                if (overlay instanceof Marker) {
                    all.include(((Marker) overlay).getPosition());
                }
            }
            // Padded bounds leave room around the markers; the function returns null when it
            // cannot use the projection.
            LatLngBounds.Builder builder = buildOverlayBounds(baiduMap, oms);
            if (builder != null) {
                LatLngBounds latLngBounds = builder.build();
                Logger2.tag("latLngBounds")
                        .d("latLngBounds" + latLngBounds.toString() + ", center:" + latLngBounds.getCenter().toString());
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
            } else {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(all.build()));
            }
        } else if (overlays.size() == 1) {
            // The cast holds because the list only ever holds MarkerOptions.
            MarkerOptions option = (MarkerOptions) overlays.get(0);
            baiduMap.addOverlay(option);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(option.getPosition()).zoom(18.0f);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Finds the box around the markers, converts its corners to screen points, pushes them outward
     * in pixels, and converts back, so the map shows the markers with a margin. Returns null if
     * the projection is missing or throws.
     */
    public final LatLngBounds.Builder buildOverlayBounds(
            BaiduMap baiduMap, List<Overlay> marker) {
        double southeastLatitude = 0;
        double southeastLongtitude = 0;
        double northwestLatitude = 0;
        double northwestLongtitude = 0;
        for (Overlay overlay : marker) {
            if (overlay instanceof Marker) {
                Marker m = (Marker) overlay;
                // A zero latitude here means no marker has been seen yet, so the first marker
                // seeds all four values.
                if (southeastLatitude == 0) {
                    southeastLatitude = m.getPosition().latitude;
                    southeastLongtitude = m.getPosition().longitude;
                    northwestLatitude = southeastLatitude;
                    northwestLongtitude = southeastLongtitude;
                }
                // The southeast fields collect the largest latitude and longitude seen, the
                // northwest fields the smallest.
                if (southeastLatitude < m.getPosition().latitude) {
                    southeastLatitude = m.getPosition().latitude;
                }
                if (northwestLatitude > m.getPosition().latitude) {
                    northwestLatitude = m.getPosition().latitude;
                }
                if (southeastLongtitude < m.getPosition().longitude) {
                    southeastLongtitude = m.getPosition().longitude;
                }
                if (northwestLongtitude > m.getPosition().longitude) {
                    northwestLongtitude = m.getPosition().longitude;
                }

            }
        }
        try {
            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                Point pSE = projection.toScreenLocation(new LatLng(
                        southeastLatitude, southeastLongtitude));
                Point pNW = projection.toScreenLocation(new LatLng(
                        northwestLatitude, northwestLongtitude));
                // Pixel padding: 50 px on the northwest corner's side and up, 50 px to the right
                // on the other corner, and 215 px upward on that corner. Example: a southeast
                // screen point of (400, 300) becomes (450, 85).
                Point po1 = new Point(pNW.x - 50, pNW.y + 50);
                Point po2 = new Point(pSE.x + 50, pSE.y - 215);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Both padded points are mapped back to coordinates, and the bounds built from
                // them cover the padded area.
                builder.include(projection.fromScreenLocation(po2))
                        .include(baiduMap.getProjection().fromScreenLocation(po1));
                return builder;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only driving searches are ever started, so the other result callbacks have nothing to do.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }


    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }


    /**
     * The card's content comes from location and saved addresses, not from the bound item, so
     * binding does nothing.
     */
    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
    }

    /**
     * Refreshes the card only when the reported position differs from the stored one, so repeated
     * identical fixes do not start new refreshes or route searches.
     */
    public class CurrentLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (currentLocation == null || currentLocation.latitude != location.getLatitude()
                        || currentLocation.longitude != location.getLongitude()) {
                    locationJustFound = true;
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    refreshCard();
                } else {
                    // An unchanged fix clears the flag, so a refresh started later for another
                    // reason does not redraw because of this fix.
                    locationJustFound = false;
                }
            }
        }
    }
}
