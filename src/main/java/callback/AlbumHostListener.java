package callback;

/** The family album's host screen: shows the preview of the chosen media. */
public interface AlbumHostListener {
    void showPreview();
}
