package event;

/**
 * Posted to the OTA plug-in's task dispatcher when a usable network is (again) available.
 */
public class NetworkChangedEvent {
}
