package route;

/**
 * Posted when the home or company address of the commute settings changed.
 */
public class CommuteSettingsChangeEvent {
    public CommuteSettingsChangeEvent() {
    }
}
