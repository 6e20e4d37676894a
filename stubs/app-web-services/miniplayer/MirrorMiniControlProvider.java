/* Stand-in for the app's mirror-device mini-player service interface miniplayer.MirrorMiniControlProvider (package
 * absent from the first commit): the Skeleton service a page asks for the course playing on a mirror device;
 * MirrorMiniControlProviderImpl implements it through provider.MirrorMiniControlProvider. */
package miniplayer;

import player.MiniPlayerState;

public interface MirrorMiniControlProvider {
    /** The mini player's state, or null when nothing plays. */
    MiniPlayerState getPlayerState();
}
