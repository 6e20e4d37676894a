package settings;

/**
 * The show device's settings flags changed: ShowSettingHelper posts it after each update from the device's DIDP model,
 * and a listener re-reads the helper's flags.
 */
public class ShowSettingsChangedEvent {
}
