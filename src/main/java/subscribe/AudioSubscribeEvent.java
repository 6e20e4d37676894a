package subscribe;

/**
 * An album (by its subtitle text, the album name the player shows) was subscribed (state 1) or unsubscribed elsewhere,
 * so the player's FAVORITE control follows it.
 */
public class AudioSubscribeEvent {
    public final String subtext;
    public final int state;

    public AudioSubscribeEvent(String subtext, int state) {
        this.subtext = subtext;
        this.state = state;
    }
}
