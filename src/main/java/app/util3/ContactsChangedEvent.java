package app.util3;

/**
 * Posted after a contact was added, edited or deleted, so that contact lists reload.
 */
public class ContactsChangedEvent {
    public ContactsChangedEvent() {
    }
}
