package playlist;

import java.util.List;

/**
 * What a screen listing audio answers and is told. The play queue screen (PlayerListActivity) answers its current
 * index, the audio types it shows, whether it is active or blocking, and hears list, index and type changes; the music
 * list screen (MusicListActivity) answers its page mode, item count, tags and binding, and hears item, unfavorite and
 * page title events. Each screen overrides its own; the others answer "none".
 */
public interface PlaylistCallback {
    default int getCurrentIndex() {
        return -1;
    }

    default void onPlayListUpdated(int currentIndex, int itemCount) {
    }

    /** The audio types the screen lists; null for any. */
    default List<String> getSupportedTypes() {
        return null;
    }

    default boolean isActive() {
        return false;
    }

    default void onIndexChanged(int index) {
    }

    default void onTypeChanged(String type) {
    }

    default boolean isBlocking() {
        return false;
    }

    default void onPageTitle(String title) {
    }

    default void onItemClick(int section, int position) {
    }

    default boolean isDeviceBound() {
        return false;
    }

    default boolean isPlayAllMode() {
        return false;
    }

    default int getTotalCount() {
        return 0;
    }

    default List<String> getTags() {
        return null;
    }

    default void onUnfavoriteClick(int position) {
    }
}
