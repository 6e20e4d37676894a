package messageapi;

/** Posted when the missed-call message cards change (MessageCardManager), with the number of cards now shown. */
public class MissedCallMessageChangeEvent {

    public final int count;

    public MissedCallMessageChangeEvent(int count) {
        this.count = count;
    }
}
