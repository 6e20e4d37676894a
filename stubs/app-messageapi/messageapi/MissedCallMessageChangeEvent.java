/* Stand-in for the app's message-center events (package messageapi, absent from the first commit): posted when the
 * missed-call message cards change (MessageCardManager), with the number of cards now shown. */
package messageapi;

public class MissedCallMessageChangeEvent {

    public final int count;

    public MissedCallMessageChangeEvent(int count) {
        this.count = count;
    }
}
