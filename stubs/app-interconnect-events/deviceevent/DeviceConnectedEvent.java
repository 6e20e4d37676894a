/* Stand-in for the app's interconnect event deviceevent.DeviceConnectedEvent (package absent from the first commit):
 * the default playing device the app server names is one of the user's speakers and is connected; it carries that
 * device. */
package deviceevent;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public class DeviceConnectedEvent {
    public final BaseDevice device;

    public DeviceConnectedEvent(BaseDevice device) {
        this.device = device;
    }
}
