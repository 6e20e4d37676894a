package callback;

import contract.AlbumPlayer;

/** The family album's host screen plays videos; the preview reaches it as an {@link AlbumPlayer}. */
public interface AlbumVideoListener extends AlbumPlayer {
}
