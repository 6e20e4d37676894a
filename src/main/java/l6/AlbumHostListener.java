package l6;

/** The parenting-assistant album's host screen: shows the preview of the chosen media. */
public interface AlbumHostListener {
    void showPreviewFragment();
}
