package music;

/**
 * A page (un)subscribed an album: subscribe 1 subscribed, 0 not; title names the album.
 */
public class SubscribeEvent {
    public int subscribe;
    public String title;
}
