package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;

/**
 * Posted by the map device module when the speaker renders a navigation line (origin, passing
 * points, destination and the NLU request); the map screens and navigators take it up.
 */
public class LineEvent {
    public NavigationLinePayload payload;

    public LineEvent(NavigationLinePayload payload) {
        this.payload = payload;
    }
}
