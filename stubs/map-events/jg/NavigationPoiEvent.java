/* Stand-in for the app's map event jg.NavigationPoiEvent (package absent from the first commit): posted on the event
 * bus by MapNavigationDeviceModule with a RenderNavigationPoi directive's payload. */
package jg;

import com.baidu.duer.superapp.map.devicemodule.map.message.NavigationPoiPayload;

public class NavigationPoiEvent {
    public NavigationPoiPayload payload;

    public NavigationPoiEvent(NavigationPoiPayload payload) {
        this.payload = payload;
    }
}
