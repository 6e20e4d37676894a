package n6;

/**
 * What a page of the album's image preview pager reports: a tap on the photo asks to close the bars, a tap beside it to
 * go back, a long press for the save/share menu, and the play button of a video page.
 */
public interface ImagePreviewListener {

    void onCloseRequested();

    void onBackRequested();

    void onTap();

    void showLongPressMenu(String url, String fileFormat);

    /** The play button of a video page; previews without videos leave it. */
    default void onPlayClick() {
    }
}
