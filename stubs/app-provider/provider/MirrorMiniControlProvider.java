/* Stand-in for the app's mirror-device mini control service interface provider.MirrorMiniControlProvider (package
 * absent from the first commit): the Skeleton service MirrorMiniControlProviderImpl implements. It is the service
 * MirrorMiniControlServiceInit binds under miniplayer.MirrorMiniControlProvider, whose getPlayerState (read by the
 * web pages' getCourseInfo) is the player held here: its title and whether it plays. */
package provider;

import player.AudioEventListener;
import player.MiniPlayerState;

public interface MirrorMiniControlProvider extends miniplayer.MirrorMiniControlProvider {
    /** The mirror device's player, or null when nothing plays. */
    AudioEventListener getPlayer();

    @Override
    default MiniPlayerState getPlayerState() {
        AudioEventListener player = getPlayer();
        if (player == null) {
            return null;
        }
        MiniPlayerState state = new MiniPlayerState();
        state.title = player.getTitle();
        state.playing = AudioEventListener.STATE_PLAYING.equals(player.getPlayState());
        return state;
    }
}
