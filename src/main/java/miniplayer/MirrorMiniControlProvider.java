package miniplayer;

import player.MiniPlayerState;

/**
 * Mirror-device mini-player service, which a page asks for the course playing on a mirror device;
 * MirrorMiniControlProviderImpl implements it through provider.MirrorMiniControlProvider.
 */
public interface MirrorMiniControlProvider {
    /** The mini player's state, or null when nothing plays. */
    MiniPlayerState getPlayerState();
}
