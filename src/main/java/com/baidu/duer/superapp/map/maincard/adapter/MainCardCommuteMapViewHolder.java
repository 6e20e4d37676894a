/*
 * Shows a commute card with a driving route on a map and a hint giving the drive time or how near
 * home or the company is, plus a button that starts navigation. A shared location manager reports
 * home, company and current position through locationListener, which updates the card info and
 * asks the route controller to refresh. The controller answers through onRouteSelected or
 * onRouteResult, which rewrite hintTextView. bindData must run first: it sets cardInfo, the button
 * tag and the controller's card info, then starts location updates once the map has loaded. Pause
 * and resume stop and restart the controller's refresh timer, and destroy unregisters the
 * listener.
 */
package com.baidu.duer.superapp.map.maincard.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import commute.CommuteRouteLineController;
import commute.CommuteLocationManager;

import app.map.DistanceFormatter;

import overlay.RouteLineOverlay;

/**
 * 通勤地图卡片
 */
public class MainCardCommuteMapViewHolder extends BaseMapViewHolder {

    /**
     * Filled from the card in bindData, overwritten by every location-manager callback, and read
     * by navigateToAddress to pick the destination.
     */
    public PoiData homeAddress;
    public PoiData companyAddress;
    /**
     * Null until a location is known; navigateToAddress refuses to navigate while it is null.
     */
    public LatLng currentLocation;
    /**
     * Draws routes on baiduMap and reports them to the listener set in the constructor.
     */
    public CommuteRouteLineController routeNavigator;
    /**
     * Registered with the shared manager in the constructor and removed in onDestroy; runs
     * whenever the commute endpoints or the current position change.
     */
    public CommuteLocationManager.CommuteChangeListener locationListener =
            new CommuteLocationManager.CommuteChangeListener() {
                @Override
                public void onCommuteChanged(final PoiData home, final PoiData company,
                        final LatLng currentLocation) {
                    MainCardCommuteMapViewHolder.this.homeAddress = home;
                    MainCardCommuteMapViewHolder.this.companyAddress = company;
                    MainCardCommuteMapViewHolder.this.currentLocation = currentLocation;

                    // Keeps the card's copy in step with the newest position, so a later bindData
                    // of the same card starts from it.
                    cardInfo.setCurrentLocation(currentLocation);

                    // 起终点变更，刷新
                    routeNavigator.setCurrentLocation(MainCardCommuteMapViewHolder.this.currentLocation);
                    // Same refresh request that bindData makes once the map is ready, so a changed
                    // endpoint redraws the route without waiting for the timer.
                    routeNavigator.scheduleRefresh(0);
                }
            };

    /**
     * Set by the map-loaded callback; decides whether bindData can start updates at once or must
     * wait for that callback.
     */
    public boolean mapLoaded;

    public MainCardCommuteMapViewHolder(View itemView, Context context) {
        super(itemView, context);
        // The map ignores double-tap zoom, tilt, rotate, scroll and pinch, so touch cannot move
        // it.
        setupMapGestures();
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToAddress(v);
            }
        });
        // Stays registered until onDestroy, so each holder must be destroyed to stop receiving
        // updates.
        CommuteLocationManager.getInstance().addListener(this.locationListener);
        // Road-condition display follows the saved user setting and is on when nothing has been
        // saved.
        boolean roadEnabled = PrefsUtils.getDefaultPref(this.context, "key_settings_enable_road_condition", Boolean.TRUE);
        baiduMap.setTrafficEnabled(roadEnabled);
        routeNavigator = new CommuteRouteLineController(baiduMap, false);
        routeNavigator.setListener(new CommuteRouteLineController.RouteResultListener() {
            @Override
            public void onRouteSelected(final RouteLineOverlay route, final boolean isCurrentSelected) {
                String duration = DistanceFormatter.formatDuration(route.getDuration());

                // A valid route shows the travel time, and isCurrentSelected picks the
                // first-choice wording; an invalid one falls back to a distance phrase. Card type
                // 2 selects the company strings, any other type the home strings.
                if (route.isValid()) {
                    String hintFormat;
                    if (isCurrentSelected) {
                        hintFormat = cardInfo.getCardType() == 2
                                ? MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_company_hint_first)
                                : MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_home_hint_first);
                    } else {
                        hintFormat = cardInfo.getCardType() == 2
                                ? MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_company_hint)
                                : MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_home_hint);
                    }
                    hintTextView.setText(String.format(hintFormat, duration));
                } else {
                    String distanceDesc = formatDistanceHint(route.getDistance());
                    String hintFormat = cardInfo.getCardType() == 2
                            ? MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_company_near_hint)
                            : MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_home_near_hint);
                    hintTextView.setText(String.format(hintFormat, distanceDesc));
                }
            }

            @Override
            public void onRouteResult(final DrivingRouteResult result) {
                // Uses the first route line, so the result must hold at least one.
                DrivingRouteLine currentRoute = result.getRouteLines().get(0);
                String duration = DistanceFormatter.formatDuration(currentRoute.getDuration());
                int meter = currentRoute.getDistance();
                //距离大于500m且不超过50公里
                if (meter > 500 && meter <= 50 * 1000) {
                    String hintFormat = cardInfo.getCardType() == 2
                            ? MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_company_hint_first)
                            : MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_home_hint_first);
                    hintTextView.setText(String.format(hintFormat, duration));
                } else {
                    String distanceDesc = formatDistanceHint(meter);
                    String hintFormat = cardInfo.getCardType() == 2
                            ? MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_company_near_hint)
                            : MainCardCommuteMapViewHolder.this.context.getString(R.string.map_location_card_navigator_home_near_hint);
                    hintTextView.setText(String.format(hintFormat, distanceDesc));
                }
            }

            // Turns a distance in metres into the phrase placed in the near-hint format: -1 gives
            // an empty string, 500 or less the nearby text, and anything above 500 the over-50-km
            // text.
            public final String formatDistanceHint(final int distance) {
                if (distance == -1) {
                    return "";
                }

                if (distance <= 500) {
                    return "已在附近";
                } else if (distance <= 50 * 1000) {
                    return "大于50公里";
                } else {
                    return "大于50公里";
                }
            }
        });
    }

    @Override
    public void bindData(final int position, final BaseItemData data) {
        // The cast assumes the adapter gives this holder only MainCardInfo items.
        cardInfo = (MainCardInfo) data;
        homeAddress = cardInfo.getHomeAddress();
        companyAddress = cardInfo.getCompanyAddress();
        currentLocation = cardInfo.getCurrentLocation();

        // 卡片类型 2：去公司
        if (cardInfo.getCardType() == 2) {
            bottomButton.setText(context.getString(R.string.map_location_card_navigator_company));
            hintTextView.setText(context.getString(R.string.map_location_card_company));
        } else {
            bottomButton.setText(context.getString(R.string.map_location_card_navigator_home));
            hintTextView.setText(context.getString(R.string.map_location_card_home));
        }
        // The tag carries the card into navigateToAddress, which reads the card type from it.
        bottomButton.setTag(data);

        // Set before the refresh calls below, so the controller holds this card when they run.
        routeNavigator.setCardInfo(cardInfo);

        // When the map is already loaded, start updates and refresh now; otherwise both wait for
        // the load callback, which also sets mapLoaded so later binds take this branch.
        if (this.mapLoaded) {
            CommuteLocationManager.getInstance().start();
            routeNavigator.scheduleRefresh(0);
        } else {
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MainCardCommuteMapViewHolder.this.mapLoaded = true;
                    CommuteLocationManager.getInstance().start();
                    routeNavigator.scheduleRefresh(0);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending refresh and detaches from the shared manager, so no later callback
        // reaches this holder.
        routeNavigator.cancelPendingRefresh();
        CommuteLocationManager.getInstance().removeListener(this.locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refreshes stop while paused; onResume restarts the timer.
        routeNavigator.cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        routeNavigator.startRefreshTimer();
    }

    /**
     * Drives to the company for card type 2 and to home otherwise. Returns silently when that
     * address is unknown, and shows a locate-error toast when the current position is unknown.
     * Only the destination and a DRIVE mode are passed, the first two arguments being null, and a
     * statistics event is logged for each destination.
     */
    public final void navigateToAddress(View view) {
        MainCardInfo cardInfo = (MainCardInfo) view.getTag();
        Nlu nlu;
        if (cardInfo.getCardType() == 2) {
            if (companyAddress == null) {
                return;
            }
            if (currentLocation == null) {
                SystemUtils.showShortToast(context, context.getResources().getString(R.string.map_locate_error));
                return;
            }
            nlu = new Nlu();
            nlu.travelMode = "DRIVE";
            MapManager.getInstance().launchNavigator(null, null, companyAddress, nlu);
            StatisticsUtil.onEvent("a0000100003");
        } else {
            if (homeAddress == null) {
                return;
            }
            if (currentLocation == null) {
                SystemUtils.showShortToast(context, context.getResources().getString(R.string.map_locate_error));
                return;
            }
            nlu = new Nlu();
            nlu.travelMode = "DRIVE";
            MapManager.getInstance().launchNavigator(null, null, homeAddress, nlu);
            StatisticsUtil.onEvent("a0000100002");
        }

    }

    public final void setupMapGestures() {
        baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setScrollGesturesEnabled(false);
        baiduMap.getUiSettings().setZoomGesturesEnabled(false);
    }
}
