package notify;

/** Asks the speaker manager to load the device list again. */
public class UpdateSpeakerDeviceListEvent {
}
