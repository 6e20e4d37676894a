/* Stand-in for the Baidu map SDK demos' overlay classes (under scrambled names in package mapoverlay), which the
 * map screen draws with: the place list overlay, one numbered marker a place (its index in the marker's extra info, as
 * the list's markers carry it) and the user's own position. */
package mapoverlay;

import android.os.Bundle;

import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AudioRouter extends RouteOverlay {
    private List<PoiData> poiDataList = new ArrayList<>();
    private BDLocation currentLocation;

    public AudioRouter(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setPoiDataList(List<PoiData> poiDataList) {
        this.poiDataList = poiDataList == null ? new ArrayList<PoiData>() : poiDataList;
    }

    public void setCurrentLocation(BDLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void addToMap() {
        addMarkers();
    }

    /** Fits the places (and the user) into an area of the given size. */
    public void zoomToSpan(int width, int height) {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        for (int i = 0; i < poiDataList.size(); i++) {
            PoiData poi = poiDataList.get(i);
            LatLng position = new LatLng(poi.latitude, poi.longitude);
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            options.add(new MarkerOptions().position(position).extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces)));
            points.add(position);
        }
        if (currentLocation != null) {
            LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            options.add(new MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
            points.add(position);
        }
        return options;
    }
}
