/* Stand-in for the app's speaker events (packages notify, state, devicestate, speakerevent, absent from the first
 * commit): DeviceModifyEvent tells that a device was changed (renamed, moved), so the device list is loaded again. */
package state;

public class DeviceModifyEvent {
}
