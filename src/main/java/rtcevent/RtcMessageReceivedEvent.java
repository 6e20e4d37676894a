package rtcevent;

/**
 * A message arrived over the RTC connection's message service: its type and text.
 */
public class RtcMessageReceivedEvent {

    public final int type;
    public final String message;

    public RtcMessageReceivedEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RtcMessageReceivedEvent{type=" + type + ", message='" + message + "'}";
    }
}
