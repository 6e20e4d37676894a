/* Stand-in for the app's interconnect event nodevice.NoDeviceEvent (package absent from the first commit): there is no
 * default playing device (none set, not among the user's speakers, or the request failed). */
package nodevice;

public class NoDeviceEvent {
}
