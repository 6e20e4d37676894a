package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationPoiPayload;

/**
 * Posted by the map device module when the speaker renders a list of POIs to navigate to.
 */
public class NavigationPoiEvent {
    public NavigationPoiPayload payload;

    public NavigationPoiEvent(NavigationPoiPayload payload) {
        this.payload = payload;
    }
}
