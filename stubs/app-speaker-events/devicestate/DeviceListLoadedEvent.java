/* Stand-in for the app's speaker events (packages notify, state, devicestate, speakerevent, absent from the first
 * commit): DeviceListLoadedEvent, posted sticky once the speaker manager loaded the device list, tells whether the
 * account has any device. */
package devicestate;

public class DeviceListLoadedEvent {
    public final boolean hasDevice;

    public DeviceListLoadedEvent(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }
}
