package events;

/**
 * Posted on the event bus when the app configuration from the cloud (supported devices, bottom
 * tabs) was saved, so screens that show it reload it.
 */
public class AppConfigUpdateEvent {
}
