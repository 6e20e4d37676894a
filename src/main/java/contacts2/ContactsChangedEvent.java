package contacts2;

/**
 * Posted after the watch's contact list was changed (contact added, edited or deleted), so the
 * contact list reloads.
 */
public class ContactsChangedEvent {
}
