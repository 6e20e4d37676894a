package provider;

import player.AudioEventListener;
import player.MiniPlayerState;

/**
 * Mirror-device mini control service, which MirrorMiniControlProviderImpl implements and MirrorMiniControlServiceInit
 * binds under miniplayer.MirrorMiniControlProvider; its getPlayerState (read by the web pages' getCourseInfo) is the
 * player this service holds: its title and whether it plays.
 */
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
