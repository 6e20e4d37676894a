package nodevice;

/** There is no default playing device: none set, not among the user's speakers, or the request failed. */
public class NoDeviceEvent {
}
