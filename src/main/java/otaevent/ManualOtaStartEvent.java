package otaevent;

/**
 * A user-started OTA begins: the silent OTA service stops its own run.
 */
public class ManualOtaStartEvent {
}
