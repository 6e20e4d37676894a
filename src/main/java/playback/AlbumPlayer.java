package playback;

/** A host that plays a parenting-assistant album video by its URL. */
public interface AlbumPlayer {
    void play(String url);
}
