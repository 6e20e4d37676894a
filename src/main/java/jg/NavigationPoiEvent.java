package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationPoiPayload;

/** Posted on the event bus by MapNavigationDeviceModule with a RenderNavigationPoi directive's payload. */
public class NavigationPoiEvent {
    public NavigationPoiPayload payload;

    public NavigationPoiEvent(NavigationPoiPayload payload) {
        this.payload = payload;
    }
}
