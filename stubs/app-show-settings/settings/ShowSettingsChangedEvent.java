/* Stand-in for the app's event settings.ShowSettingsChangedEvent (package absent from the first commit): the
 * show device's settings flags changed; ShowSettingHelper posts it after each update from the device's DIDP model,
 * and a listener re-reads the helper's flags. */
package settings;

public class ShowSettingsChangedEvent {
}
