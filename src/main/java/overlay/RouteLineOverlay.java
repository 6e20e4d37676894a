package overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * One driving route of the commute card drawn on the map as a polyline: blue when selected, grey
 * otherwise. Also answers the route's duration and distance for the card's hint.
 */
public class RouteLineOverlay {
    private static final int COLOR_SELECTED = Color.parseColor("#3C77FC");
    private static final int COLOR_UNSELECTED = Color.parseColor("#A8B8D8");

    private final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine routeLine;
    private boolean selected;

    public RouteLineOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public DrivingRouteLine getRouteLine() {
        return routeLine;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** (Re)draws the route line in the colour of its selection state. */
    public void show() {
        remove();
        List<LatLng> points = points(routeLine);
        if (points.size() < 2) {
            return;
        }
        PolylineOptions options = new PolylineOptions().points(points).width(selected ? 14 : 10)
                .color(selected ? COLOR_SELECTED : COLOR_UNSELECTED).zIndex(selected ? 2 : 1);
        overlays.add(map.addOverlay(options));
    }

    /**
     * Draws this route and, when zoomToSpan is set, fits the map to all the given routes (only
     * this one when the other route lines are not shown).
     */
    public void draw(boolean zoomToSpan, boolean routeLineEnabled, List<DrivingRouteLine> lines) {
        show();
        if (!zoomToSpan) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        List<DrivingRouteLine> span = new ArrayList<>();
        if (routeLineEnabled && lines != null) {
            span.addAll(lines);
        } else if (routeLine != null) {
            span.add(routeLine);
        }
        for (DrivingRouteLine line : span) {
            for (LatLng p : points(line)) {
                builder.include(p);
                any = true;
            }
        }
        if (any) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    public void remove() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Travel time in seconds; 0 without a route. */
    public int getDuration() {
        return routeLine == null ? 0 : routeLine.getDuration();
    }

    /** Length in metres; 0 without a route. */
    public int getDistance() {
        return routeLine == null ? 0 : routeLine.getDistance();
    }

    /** A route that has a travel time. */
    public boolean isValid() {
        return routeLine != null && routeLine.getDuration() > 0;
    }

    private static List<LatLng> points(DrivingRouteLine line) {
        List<LatLng> points = new ArrayList<>();
        if (line == null || line.getAllStep() == null) {
            return points;
        }
        for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
