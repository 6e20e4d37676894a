/* Stand-in for the app's preview page listener n6.ImagePreviewListener (package absent from the first commit): what a
 * page of the album's image preview pager reports (a tap on the photo asks to close the bars, a tap beside it to go
 * back, a long press for the save/share menu, the play button of a video page). */
package n6;

public interface ImagePreviewListener {

    void onCloseRequested();

    void onBackRequested();

    void onTap();

    void showLongPressMenu(String url, String fileFormat);

    /** The play button of a video page; previews without videos leave it. */
    default void onPlayClick() {
    }
}
