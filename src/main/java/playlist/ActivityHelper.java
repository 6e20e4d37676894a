package playlist;

/** Play list screen helper: follows whether the play list screen holding its callback is resumed (resume, pause). */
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
