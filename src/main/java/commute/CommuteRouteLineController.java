/*
 * Draws the commute markers and up to three driving routes on a Baidu map, and replans the route
 * about once a minute. A MSG_RESTART_PLAN message calls startRoutePlan toward home or company. The
 * answer arrives in routeSearchListener, which redraws the markers through planRoute and then
 * draws the fastest lines on a Captain runnable. Every path ends by scheduling the next refresh.
 * Tapping a drawn polyline selects its route and tells the RouteResultListener. setCardInfo must
 * run before markers are shown or a refresh fires, since the card is read without null checks.
 */
package commute;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.task.Captain;
import app.task.Task;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util5.PrefsUtils;

import overlay.RouteLineOverlay;

import logging.Logger2;

public class CommuteRouteLineController implements Handler.Callback {
    /**
     * One minute between replans; it is also the retry delay after a failed or skipped plan.
     */
    private static final int REFRESH_INTERVAL_MS = 60 * 1000;
    /**
     * Cap on how many route lines are drawn from one search result.
     */
    private static final int MAX_ROUTE_LINES = 3;
    private static final int MSG_RESTART_PLAN = 1;

    /**
     * Rebuilt on every showMarkers call in the order home, company, current, so each marker's
     * index extra equals its position in this list.
     */
    List<RouteMarker> markers = new ArrayList<>();

    private BaiduMap map;
    private boolean routeLineEnabled;
    private RoutePlanSearch routeSearch;
    private PoiData homePoi;
    private PoiData companyPoi;
    private LatLng currentLocation;
    private MarkerOptions currentMarker, homeMarker, companyMarker;
    private MainCardInfo card;
    private Handler handler;
    /**
     * Guards drawRouteLines so that a second result, arriving while a draw runs on a worker, is
     * skipped.
     */
    private volatile boolean isPlanning;
    /**
     * Filled by drawRouteLines in reverse result order: with three lines, element 0 holds the
     * third-fastest and element 2 the fastest, which is also selectedRoute after a draw.
     */
    private List<RouteLineOverlay> routeOverlays = new ArrayList<>(MAX_ROUTE_LINES);
    private RouteLineOverlay selectedRoute;

    private RouteResultListener listener;

    public CommuteRouteLineController(BaiduMap map, boolean routeLineEnabled) {
        this.map = map;
        // The Handler takes the constructing thread's looper, so refresh messages are handled in
        // handleMessage on that thread.
        this.handler = new Handler(this);
        this.routeLineEnabled = routeLineEnabled;
        // These three option objects are reused for every marker set; showMarkers overwrites their
        // extra info and position each time.
        currentMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_current_location_marker));
        homeMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_home_marker));
        companyMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_company_marker));
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(routeSearchListener);
        map.setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(final Polyline polyline) {
                handlePolylineClick(polyline);
                return false;
            }
        });
    }

    /**
     * Only redraws the markers, including home and company; route searches start in
     * startRoutePlan.
     */
    public void planRoute() {
        showMarkers(true);
    }

    public void showMarkers(boolean showRoute) {
        markers.clear();
        // With showRoute false, only the current-location marker can be added.
        if (showRoute) {
            if (homePoi != null) {
                Bundle extraInfo = new Bundle();
                extraInfo.putInt("index", markers.size());
                RouteMarker marker = new RouteMarker();
                marker.setOptions(homeMarker.extraInfo(extraInfo).position(new LatLng(homePoi.latitude, homePoi.longitude)));
                marker.setType(RouteMarker.TYPE_HOME);
                markers.add(marker);
            }
            if (companyPoi != null) {
                Bundle extraInfo = new Bundle();
                extraInfo.putInt("index", markers.size());
                RouteMarker marker = new RouteMarker();
                marker.setOptions(companyMarker.extraInfo(extraInfo).position(new LatLng(companyPoi.latitude, companyPoi.longitude)));
                marker.setType(RouteMarker.TYPE_COMPANY);
                markers.add(marker);
            }
        }
        // The current position gets a marker only when both latitude and longitude are strictly
        // positive, so a zero or unset fix is skipped.
        if (currentLocation != null && currentLocation.longitude > 0 && currentLocation.latitude > 0) {
            Bundle extraInfo = new Bundle();
            extraInfo.putInt("index", markers.size());
            RouteMarker marker = new RouteMarker();
            marker.setOptions(currentMarker.extraInfo(extraInfo).position(currentLocation));
            marker.setType(RouteMarker.TYPE_CURRENT);
            markers.add(marker);
        }

        // Clearing the map also removes route lines drawn earlier, which is why results are drawn
        // after planRoute.
        map.clear();
        // With two or more markers, the camera is fitted to all of them using padding values 30,
        // 65, 30, 65.
        if (markers.size() > 1) {
            List<Marker> thisMarkers = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (RouteMarker m : markers) {
                Marker marker = (Marker) map.addOverlay(m.getOptions());
                thisMarkers.add(marker);
                builder.include(marker.getPosition());

                // When the card draws a route line, the destination marker is hidden: home for
                // card type 1, company for card type 2. The current marker is hidden as well.
                if (((card.getCardType() == 1)
                        && (m.getType() == RouteMarker.TYPE_HOME))
                        || ((card.getCardType() == 2)
                        && (m.getType() == RouteMarker.TYPE_COMPANY))) {
                    if (card.isDrawRouteLine()) {
                        marker.setVisible(false);
                    }
                }

                if (card.isDrawRouteLine() && m.getType() == RouteMarker.TYPE_CURRENT) {
                    marker.setVisible(false);
                }
            }

            LatLngBounds bounds = builder.build();

            MapStatusUpdate mus = MapStatusUpdateFactory.newLatLngBounds(bounds,
                    30, 65, 30, 65);
            map.setMapStatus(mus);
        } else if (markers.size() == 1) {
            OverlayOptions options = markers.get(0).getOptions();
            map.addOverlay(options);
            final MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(((MarkerOptions) options).getPosition()).zoom(18.0f);
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    public void setCardInfo(MainCardInfo card) {
        this.card = card;
        // A null card clears nothing; the previous points and location are kept.
        if (this.card != null) {
            companyPoi = card.getCompanyAddress();
            homePoi = card.getHomeAddress();
            currentLocation = card.getCurrentLocation();
        }
    }

    public void setCurrentLocation(LatLng location) {
        this.currentLocation = location;
    }

    public void setListener(RouteResultListener listener) {
        this.listener = listener;
    }

    public void cancelPendingRefresh() {
        // Drops every pending message and callback on the handler, whereas cancelRefresh removes
        // only refresh messages.
        handler.removeCallbacksAndMessages(null);
    }

    public void cancelRefresh() {
        handler.removeMessages(MSG_RESTART_PLAN);
    }

    public void startRefreshTimer() {
        scheduleRefresh(REFRESH_INTERVAL_MS);
    }

    public void scheduleRefresh(int delay) {
        Message msg = Message.obtain();
        msg.what = MSG_RESTART_PLAN;
        // Messages are not deduplicated here; when one fires, handleMessage removes the others, so
        // several queued refreshes produce one plan.
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAN:
                handler.removeMessages(MSG_RESTART_PLAN);
                // Card type 2 plans toward the company and any other type toward home; the chosen
                // point must not be null.
                PoiData dest = card.getCardType() == 2 ? companyPoi : homePoi;
                startRoutePlan(dest.latitude, dest.longitude);
                break;

            default:
                break;
        }
        return false;
    }

    private AudioRouter routeSearchListener = new AudioRouter() {

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Markers are redrawn before the result is examined, clearing old route lines, even
            // when the search failed.
            planRoute();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                scheduleRefresh(REFRESH_INTERVAL_MS);
                return;
            }

            Logger2.debug("CommuteRouteLineController::onGetDrivingRouteResult");
            // Lines are drawn only when the first line has a nonzero duration and the card asks
            // for route lines. If route lines are wanted but the duration is zero, a retry is
            // scheduled instead.
            if (result.getRouteLines().get(0).getDuration() != 0
                    && getCardInfo(CommuteRouteLineController.this).isDrawRouteLine()) {
                Logger2.debug("CommuteRouteLineController::drawDrivingRouteLines");
                List<DrivingRouteLine> lines = result.getRouteLines();
                // Sorts the result's own list by duration, fastest first; for example, durations
                // 900, 600, 1200 become 600, 900, 1200.
                Collections.sort(lines, new Comparator<DrivingRouteLine>() {
                    @Override
                    public int compare(DrivingRouteLine line1, DrivingRouteLine line2) {
                        return line1.getDuration() - line2.getDuration();
                    }
                });
                drawRoutes(CommuteRouteLineController.this, lines);
            } else if (getCardInfo(CommuteRouteLineController.this).isDrawRouteLine()) {
                scheduleRefresh(REFRESH_INTERVAL_MS);
            }
            // The listener receives every non-null, error-free result, whether lines were drawn or
            // not.
            if (getListener(CommuteRouteLineController.this) != null) {
                getListener(CommuteRouteLineController.this).onRouteResult(result);
            }
        }
    };

    private void drawRouteLines(final List<DrivingRouteLine> result) {
        // isPlanning is reset only at the end of the worker run, so results arriving during a draw
        // are ignored.
        if (isPlanning) {
            return;
        }
        isPlanning = true;
        Captain.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                resetRouteOverlays(CommuteRouteLineController.this);
                // Capped at MAX_ROUTE_LINES: five lines yield three overlays, two lines yield two.
                int totalRouteLines = result.size();
                //只画出最优的3条路线
                if (totalRouteLines >= MAX_ROUTE_LINES) {
                    totalRouteLines = MAX_ROUTE_LINES;
                }

                Logger2.debug("CommuteRouteLineController::drawDrivingRouteLines Num : " + result.size());
                // Iterates from the slowest kept line down to index 0, so routeOverlays ends up in
                // reverse order and the fastest line is the last shown.
                for (int i = totalRouteLines - 1; i >= 0; i--) {
                    DrivingRouteLine routeLine = result.get(i);
                    RouteLineOverlay overlay = new RouteLineOverlay(getBaiduMap(CommuteRouteLineController.this));
                    overlay.setRouteLine(routeLine);
                    overlay.setSelected(i == 0);
                    overlay.show();
                    getRouteLayers(CommuteRouteLineController.this).add(overlay);

                    // Only the fastest line becomes selectedRoute and gets the draw call, which
                    // also receives the whole result list.
                    if (i == 0) {
                        setSelectedRoute(CommuteRouteLineController.this, overlay);
                        overlay.draw(true, isRouteLineEnabled(CommuteRouteLineController.this), result);
                    }
                }
                scheduleRefresh(REFRESH_INTERVAL_MS);
                setPlanning(CommuteRouteLineController.this, false);
            }
        }).start();
    }

    private void handlePolylineClick(final Polyline polyline) {
        Logger2.debug("CommuteRouteLineController::handlePolylineClick");
        Captain.getInstance().submitFunction(new Task<Void, Integer>() {
            @Override
            public Integer apply(Void p) {
                // Finds the overlay that owns the tapped polyline by comparing each of its
                // polylines with equals; -1 means no overlay matched.
                int index = -1;
                int size = getRouteLayers(CommuteRouteLineController.this).size();
                for (int i=0; i<getRouteLayers(CommuteRouteLineController.this).size(); i++) {
                    List<Overlay> overs = getRouteLayers(CommuteRouteLineController.this).get(i).getOverlays();
                    boolean found = false;
                    for (int j=0; j<overs.size(); j++) {
                        Overlay o = overs.get(j);
                        if (o instanceof Polyline && o.equals(polyline)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        index = i;
                        break;
                    }
                }

                // On a match, the pending refresh is cancelled, the old selection is unhighlighted
                // and the tapped route is highlighted; the second stage then reschedules the
                // refresh.
                if (index >= 0 && size > 0) {
                    getHandler(CommuteRouteLineController.this).removeMessages(MSG_RESTART_PLAN);
                    resetSelection(CommuteRouteLineController.this);
                    selectRouteAt(CommuteRouteLineController.this, index);
                }
                return Integer.valueOf(index);
            }
        }).then(new Task<Integer, Void>() {
            @Override
            public Void apply(Integer index) {
                int routeCount = getRouteLayers(CommuteRouteLineController.this).size();
                if (index >= 0 && routeCount > 0) {
                    scheduleRefresh(REFRESH_INTERVAL_MS);

                    if (getListener(CommuteRouteLineController.this) != null) {
                        // avoid is true when the tapped overlay is last in routeOverlays, which is
                        // the one drawn from the fastest result line; with three overlays, that is
                        // index 2.
                        boolean avoid = index == (getRouteLayers(CommuteRouteLineController.this).size() - 1);
                        getListener(CommuteRouteLineController.this).onRouteSelected(getSelectedRoute(CommuteRouteLineController.this), avoid);
                    }
                }
                return null;
            }
        }).start();
    }

    /**
     * index must lie within routeOverlays.
     */
    private void selectRoute(int index) {
        selectedRoute = routeOverlays.get(index);
        selectedRoute.setSelected(true);
        selectedRoute.show();
    }

    /**
     * Unhighlights the current selection but keeps the reference, so selectedRoute stays non-null
     * until it is replaced.
     */
    private void clearSelectedRoute() {
        if (selectedRoute != null) {
            selectedRoute.setSelected(false);
            selectedRoute.show();
        }
    }

    /**
     * Removes each overlay from the map before emptying the list, so no drawn line is left on the
     * map without a reference.
     */
    private void clearRouteOverlays() {
        for (RouteLineOverlay overlay : routeOverlays) {
            overlay.remove();
        }
        routeOverlays.clear();
    }

    private void startRoutePlan(double destLatitude, double destLongitude) {
        BDLocation bdLocation = MapManager.getInstance().getCurrentLocation();
        // Without a current fix no search is made: markers are redrawn and a retry follows in one
        // minute.
        if (bdLocation == null) {
            //定位点获取不到，直接退出路线规划
            this.planRoute();
            scheduleRefresh(REFRESH_INTERVAL_MS);
            return;
        }

        PlanNode stNode = PlanNode.withLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(destLatitude, destLongitude));
        DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
        // Traffic data is requested unless the road-condition setting is off, and that setting
        // defaults to on; routes favor shortest time. The answer arrives later in
        // routeSearchListener.
        drivingOption.trafficPolicy(PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(),
                "key_settings_enable_road_condition", true)
                ? DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC
                : DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST).from(stNode).to(enNode);
        routeSearch.drivingSearch(drivingOption);
        Logger2.debug("CommuteRouteLineController::startRoutePlan");
    }

    /**
     * The static accessors below let the anonymous listeners and tasks reach controller state; the
     * setters return the value they store.
     */
    public static void dispatchPolylineClick(CommuteRouteLineController controller, Polyline polyline) {
        controller.handlePolylineClick(polyline);
    }

    public static MainCardInfo getCardInfo(CommuteRouteLineController controller) {
        return controller.card;
    }

    public static boolean isRouteLineEnabled(CommuteRouteLineController controller) {
        return controller.routeLineEnabled;
    }

    public static boolean setPlanning(CommuteRouteLineController controller, boolean planning) {
        controller.isPlanning = planning;
        return planning;
    }

    public static Handler getHandler(CommuteRouteLineController controller) {
        return controller.handler;
    }

    public static void resetSelection(CommuteRouteLineController controller) {
        controller.clearSelectedRoute();
    }

    public static void selectRouteAt(CommuteRouteLineController controller, int index) {
        controller.selectRoute(index);
    }

    public static void drawRoutes(CommuteRouteLineController controller, List<DrivingRouteLine> lines) {
        controller.drawRouteLines(lines);
    }

    public static RouteResultListener getListener(CommuteRouteLineController controller) {
        return controller.listener;
    }

    public static void resetRouteOverlays(CommuteRouteLineController controller) {
        controller.clearRouteOverlays();
    }

    public static BaiduMap getBaiduMap(CommuteRouteLineController controller) {
        return controller.map;
    }

    public static List<RouteLineOverlay> getRouteLayers(CommuteRouteLineController controller) {
        return controller.routeOverlays;
    }

    public static RouteLineOverlay getSelectedRoute(CommuteRouteLineController controller) {
        return controller.selectedRoute;
    }

    public static RouteLineOverlay setSelectedRoute(CommuteRouteLineController controller, RouteLineOverlay overlay) {
        controller.selectedRoute = overlay;
        return overlay;
    }

    /**
     * Pairs marker options with a kind; an unset type reads as 0, which is TYPE_CURRENT.
     */
    private class RouteMarker {
        public static final int TYPE_CURRENT = 0;
        public static final int TYPE_HOME = 1;
        public static final int TYPE_COMPANY = 2;

        private OverlayOptions options;
        private int type;

        OverlayOptions getOptions() {
            return options;
        }

        OverlayOptions setOptions(OverlayOptions options) {
            this.options = options;
            return options;
        }

        int getType() {
            return type;
        }

        int setType(int type) {
            this.type = type;
            return type;
        }
    }

    /**
     * onRouteResult receives each successful search result; onRouteSelected receives the tapped
     * overlay and the avoid flag from handlePolylineClick.
     */
    public interface RouteResultListener {
        void onRouteResult(DrivingRouteResult result);

        void onRouteSelected(RouteLineOverlay overlay, boolean avoid);
    }
}
