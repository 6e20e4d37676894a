package page;

/**
 * What a screen that shows the floating player over its page tells and answers: its page type, the play button state,
 * the playing item's index, whether its bars show, its visibility and page state.
 */
public interface PlaylistCallback {
    void setPageType(int pageType);

    int getPageType();

    void setPlayImageState(int status);

    void onAudioIndexChanged(int pos, int index);

    void onFloatingPlayerRequested();

    boolean isTitleBarHidden();

    boolean isActionBarEnabled();

    void onVisibilityChanged(boolean isVisible);

    void onActivityPageStateChanged(int status);
}
