package state;

/** Tells that a device was changed (renamed, moved), so the device list is loaded again. */
public class DeviceModifyEvent {
}
