package bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screen's traffic-condition render data: the text to speak and the driving route to show,
 * read from {"text": ..., "route": {"distance", "duration", "points": [{"latitude", "longitude"}, ...]}}.
 */
public class RenderMapSdkBean {
    public String text;
    public DrivingRouteLine route;

    /**
     * Null when the data is empty or not JSON; the route stays null without at least two points.
     */
    public static RenderMapSdkBean of(String renderData) {
        if (TextUtils.isEmpty(renderData)) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(renderData);
        } catch (RuntimeException e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        RenderMapSdkBean bean = new RenderMapSdkBean();
        bean.text = json.getString("text");
        JSONObject route = json.getJSONObject("route");
        JSONArray points = route == null ? null : route.getJSONArray("points");
        if (points != null && points.size() >= 2) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                JSONObject point = points.getJSONObject(i);
                latLngs.add(new LatLng(point.getDoubleValue("latitude"), point.getDoubleValue("longitude")));
            }
            DrivingRouteLine line = new DrivingRouteLine();
            line.setStarting(RouteNode.location(latLngs.get(0)));
            line.setTerminal(RouteNode.location(latLngs.get(latLngs.size() - 1)));
            line.setDistance(route.getIntValue("distance"));
            line.setDuration(route.getIntValue("duration"));
            bean.route = line;
        }
        return bean;
    }
}
