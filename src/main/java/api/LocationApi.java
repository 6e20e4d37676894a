package api;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.WatchDevice;
import com.baidu.duer.superapp.core.network.gateway.GateWayParam;
import com.baidu.duer.superapp.map.watch.bean.FenceItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.CommonHeaders;
import app.request.JsonRequest;
import gateway.GatewayHttpHelper;
import http.HttpCallback2;
import http.HttpClient;

/**
 * The watch's location and safe-fence requests on the gateway. Each answer's data is handed to the
 * callback as its JSON text: the locations ({"locations": ["time,lng,lat,radius,type", ...]}) and the
 * fences ({"fences": [...]}), as WatchMapActivity, the location card and SafeProtectManager read them.
 */
public class LocationApi {

    private static final String URL_LOCATIONS = "evnonex://child_launchpad/location/query";
    private static final String URL_FENCES = "evnonex://child_launchpad/fence/list";
    private static final String URL_FENCES_UPDATE = "evnonex://child_launchpad/fence/update";
    private static final String URL_FENCES_DELETE = "evnonex://child_launchpad/fence/delete";

    /**
     * The watch's positions between two times (seconds; -1 for no bound), at most count of them,
     * the newest first.
     */
    public void queryLocations(long startTime, long endTime, int count, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("count", count);
        send(URL_LOCATIONS, params, callback);
    }

    public void requestFences(HttpCallback2<String> callback) {
        send(URL_FENCES, new HashMap<String, Object>(), callback);
    }

    public void updateFences(List<FenceItem> fences, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fences", fences);
        send(URL_FENCES_UPDATE, params, callback);
    }

    public void deleteFences(List<Long> fenceIds, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", fenceIds);
        send(URL_FENCES_DELETE, params, callback);
    }

    private void send(String url, Map<String, Object> params, HttpCallback2<String> callback) {
        String body = JSON.toJSONString(new GateWayParam(url, params));
        JsonRequest<String> request = new GatewayHttpHelper().buildRequest(body, String.class, callback);
        // The watch's own headers (its cuid and client id) tell the gateway which watch is meant.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device instanceof WatchDevice && request.getHeaders() != null) {
            request.getHeaders().putAll(CommonHeaders.getCommonHeaders(device));
        }
        HttpClient.getInstance().send(request);
    }
}
