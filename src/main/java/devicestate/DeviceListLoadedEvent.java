package devicestate;

/** Posted sticky once the speaker manager loaded the device list; tells whether the account has any device. */
public class DeviceListLoadedEvent {
    public final boolean hasDevice;

    public DeviceListLoadedEvent(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }
}
