/*
 * Receives map directives for its namespace and passes their payloads to the app as EventBus
 * events. supportPayload tells the framework which payload class to parse for each key, so
 * handleDirective can cast the payload straight to the matching type. Route-line payloads have
 * zero-coordinate endpoints removed before posting, and POI payloads are posted unchanged.
 * Directives with any other name are ignored.
 */
package com.baidu.duer.superapp.map.devicemodule.map;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;
import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationPoiPayload;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;

import java.util.HashMap;

import jg.LineEvent;
import jg.NavigationPoiEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * map module
 */

public class MapNavigationDeviceModule extends BaseDeviceModule {

    public MapNavigationDeviceModule(IMessageSender messageSender) {
        super(ApiConstants.NAMESPACE, messageSender);
    }

    @Override
    public void release() {

    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    // 坐标为 0 的起点或终点视为无效，置空
    public final void clearInvalidCoordinates(NavigationLinePayload payload) {
        // A zero in either latitude or longitude drops the whole point, so origin (39.9, 0)
        // becomes null; a null origin or destination is left as is, and passing points are not
        // checked.
        if (payload.origin != null
                && (payload.origin.latitude == 0 || payload.origin.longitude == 0)) {
            payload.origin = null;
        }
        if (payload.destination != null
                && (payload.destination.latitude == 0 || payload.destination.longitude == 0)) {
            payload.destination = null;
        }
    }

    @Override
    public void handleDirective(Directive info) throws HandleDirectiveException {
        if (ApiConstants.Directives.RenderNavigationPoi.NAME.equals(info.getName())) {
            NavigationPoiPayload poiPayload = (NavigationPoiPayload) info.getPayload();
            EventBus.getDefault().post(new NavigationPoiEvent(poiPayload));
        } else if (ApiConstants.Directives.RenderNavigationLine.NAME.equals(info.getName())) {
            NavigationLinePayload linePayload = (NavigationLinePayload) info.getPayload();
            // Cleanup runs before posting, so subscribers never receive an endpoint with a zero
            // coordinate.
            clearInvalidCoordinates(linePayload);
            EventBus.getDefault().post(new LineEvent(linePayload));
        }
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        final HashMap<String, Class<?>> payloadMap = new HashMap<>();
        // The namespace and directive name are joined with no separator to form each key.
        payloadMap.put(getNameSpace() + ApiConstants.Directives.RenderNavigationPoi.NAME,
                NavigationPoiPayload.class);
        payloadMap.put(getNameSpace() + ApiConstants.Directives.RenderNavigationLine.NAME,
                NavigationLinePayload.class);
        return payloadMap;
    }

}
