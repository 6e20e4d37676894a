package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;

/** Posted on the event bus by MapNavigationDeviceModule with a RenderNavigationLine directive's payload. */
public class LineEvent {
    public NavigationLinePayload payload;

    public LineEvent(NavigationLinePayload payload) {
        this.payload = payload;
    }
}
