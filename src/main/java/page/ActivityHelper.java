package page;

/**
 * Page-player helper: follows a page-player screen's resume, pause and visibility and tells the screen its page state
 * (1 shown and resumed, 0 otherwise) when that changes.
 */
public class ActivityHelper {
    private final PlaylistCallback callback;
    private boolean resumed = false;
    private boolean visible = true;
    private int state = 0;

    public ActivityHelper(PlaylistCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        resumed = true;
        update();
    }

    public void pause() {
        resumed = false;
        update();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    private void update() {
        int newState = resumed && visible ? 1 : 0;
        if (newState != state) {
            state = newState;
            callback.onActivityPageStateChanged(state);
        }
    }
}
