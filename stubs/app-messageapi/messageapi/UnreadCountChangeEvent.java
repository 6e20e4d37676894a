/* Stand-in for the app's message-center events (package messageapi, absent from the first commit): posted when the
 * number of unread messages changes (MessageProviderImpl marking messages read), with the new count. */
package messageapi;

public class UnreadCountChangeEvent {

    public final int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }
}
