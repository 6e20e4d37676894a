/* Stand-in for the app's map event jg.LineEvent (package absent from the first commit): posted on the event bus by
 * MapNavigationDeviceModule with a RenderNavigationLine directive's payload. */
package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationLinePayload;

public class LineEvent {
    public NavigationLinePayload payload;

    public LineEvent(NavigationLinePayload payload) {
        this.payload = payload;
    }
}
