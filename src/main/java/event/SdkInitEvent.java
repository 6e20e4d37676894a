package event;

/**
 * Posted once the speech SDK is logged in and connected.
 */
public class SdkInitEvent {
}
