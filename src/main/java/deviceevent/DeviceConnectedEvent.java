package deviceevent;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/**
 * The default playing device the app server names is one of the user's speakers and is connected; it carries that
 * device.
 */
public class DeviceConnectedEvent {
    public final BaseDevice device;

    public DeviceConnectedEvent(BaseDevice device) {
        this.device = device;
    }
}
