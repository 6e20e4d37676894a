package l6;

import playback.AlbumPlayer;

/** The parenting-assistant album's host plays videos; the preview reaches it as an {@link AlbumPlayer}. */
public interface AlbumPlayListener extends AlbumPlayer {
}
