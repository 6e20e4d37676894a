/* Stand-in for the app's play list host callback playlist.PlaylistCallback (package absent from the first commit):
 * what a screen showing the current audio's play list answers and is told (its current index, list updates, the
 * audio types it shows, whether it is active or blocking, index and type changes). */
package playlist;

import java.util.List;

public interface PlaylistCallback {
    int getCurrentIndex();

    void onPlayListUpdated(int currentIndex, int itemCount);

    /** The audio types the screen lists; null for any. */
    List<String> getSupportedTypes();

    boolean isActive();

    void onIndexChanged(int index);

    void onTypeChanged(String type);

    boolean isBlocking();
}
