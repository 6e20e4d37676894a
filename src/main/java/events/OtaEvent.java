package events;

/**
 * Posted when a device OTA transfer is about to begin.
 */
public class OtaEvent {
}
