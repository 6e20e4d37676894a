package phoneevents;

/**
 * Posted when a number is dialled while a device is connected: the device runtime sends it to the
 * device as an AT dial command instead of starting the system call screen.
 */
public class DialNumberEvent {
    public String phoneNumber;
}
