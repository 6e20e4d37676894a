/* Stand-in for the app's speaker events (packages notify, state, devicestate, speakerevent, absent from the first
 * commit): UpdateSpeakerDeviceListEvent asks the speaker manager to load the device list again. */
package notify;

public class UpdateSpeakerDeviceListEvent {
}
