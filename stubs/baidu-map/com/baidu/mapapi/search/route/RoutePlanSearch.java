/* Stand-in for the Baidu Map SDK (search service, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * No route service here: a driving search answers with one straight line from start to end (by
 * way of any pass-by points, at 30 km/h); every other search answers RESULT_NOT_FOUND. Answers come
 * on the main looper, as the real SDK's do.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.mFrom == null || option.mTo == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = option.mFrom.getLocation();
        LatLng to = option.mTo.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<LatLng> points = new ArrayList<>();
            points.add(from);
            if (option.mWayPoints != null) {
                for (PlanNode node : option.mWayPoints) {
                    if (node != null && node.getLocation() != null) {
                        points.add(node.getLocation());
                    }
                }
            }
            points.add(to);
            DrivingRouteLine line = new DrivingRouteLine();
            line.setStarting(RouteNode.location(from));
            line.setTerminal(RouteNode.location(to));
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            int total = 0;
            for (int i = 0; i + 1 < points.size(); i++) {
                DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                List<LatLng> way = new ArrayList<>();
                way.add(points.get(i));
                way.add(points.get(i + 1));
                step.setWayPoints(way);
                int metres = (int) Math.round(DistanceUtil.getDistance(points.get(i), points.get(i + 1)));
                step.setDistance(metres);
                step.setDuration(metres * 3600 / 30000);
                step.setEntrance(RouteNode.location(points.get(i)));
                step.setExit(RouteNode.location(points.get(i + 1)));
                step.setInstructions("");
                steps.add(step);
                total += metres;
            }
            line.setSteps(steps);
            line.setDistance(total);
            line.setDuration(total * 3600 / 30000);
            List<DrivingRouteLine> lines = new ArrayList<>();
            lines.add(line);
            result.setRouteLines(lines);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
