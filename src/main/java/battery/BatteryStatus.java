package battery;

/**
 * The phone's battery level as the OTA plug-in last heard it (0-100, or -1 when unknown); set by
 * BatteryChangeReceiver.
 */
public class BatteryStatus {
    public static volatile int percent = -1;
}
