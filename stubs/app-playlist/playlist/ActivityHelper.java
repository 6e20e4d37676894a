/* Stand-in for the app's play list screen helper playlist.ActivityHelper (package absent from the first commit):
 * follows whether the play list screen holding its callback is resumed (resume, pause). */
package playlist;

public class ActivityHelper {
    private final PlaylistCallback callback;
    private boolean resumed;

    public ActivityHelper(PlaylistCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }
}
