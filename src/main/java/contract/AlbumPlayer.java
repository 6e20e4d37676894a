package contract;

/** A host that plays an album video by its path or URL. */
public interface AlbumPlayer {
    void play(String path);
}
