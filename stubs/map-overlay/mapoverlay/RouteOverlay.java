/* Stand-in for the Baidu map SDK demos' overlay classes (under scrambled names in package mapoverlay), which the
 * map screen draws with: the overlays one route or place list puts on the map, added together and fitted into view
 * together. */
package mapoverlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    protected final List<Overlay> overlays = new ArrayList<>();
    protected final List<LatLng> points = new ArrayList<>();

    protected RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    protected abstract List<OverlayOptions> getOverlayOptions();

    /** Puts this overlay's markers and lines on the map, replacing the ones it put there before. */
    public void addMarkers() {
        removeFromMap();
        points.clear();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Moves the map so that every point of the overlay is in view. */
    public void zoomToFit() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /** The start and end markers and the line through every step's way points. */
    protected List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> routeLine, int color) {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> line = new ArrayList<>();
        addNode(options, line, routeLine.getStarting());
        if (routeLine.getAllStep() != null) {
            for (RouteStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    line.addAll(step.getWayPoints());
                }
            }
        }
        addNode(options, line, routeLine.getTerminal());
        if (line.size() > 1) {
            options.add(new PolylineOptions().points(line).width(10).color(color));
        }
        points.addAll(line);
        return options;
    }

    private void addNode(List<OverlayOptions> options, List<LatLng> line, RouteNode node) {
        if (node == null || node.getLocation() == null) {
            return;
        }
        options.add(new MarkerOptions().position(node.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        line.add(node.getLocation());
    }

    protected static int routeColor() {
        return Color.parseColor("#3C77FC");
    }
}
