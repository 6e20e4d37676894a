package events;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/** Posted when a speaker became the default audio interconnect source (the interconnect screens update). */
public class InterconnectChangedEvent {
    public final BaseDevice device;

    public InterconnectChangedEvent(BaseDevice device) {
        this.device = device;
    }
}
