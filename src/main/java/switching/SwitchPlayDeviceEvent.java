package switching;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/** Posted when the user moves playback to another speaker from the interconnect screens. */
public class SwitchPlayDeviceEvent {
    public final BaseDevice device;

    public SwitchPlayDeviceEvent(BaseDevice device) {
        this.device = device;
    }
}
