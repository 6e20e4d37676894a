package app.ota2;

/**
 * Posted when the device is connected again after an OTA transfer; the OTA engines wait for it to
 * report success.
 */
public class ConnectedEvent {
}
