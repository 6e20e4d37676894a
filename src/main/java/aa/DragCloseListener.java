package aa;

/**
 * Told as a preview photo is dragged down: the start, the progress (0 to 1 of the view's height) and the release, which
 * closes the preview (backToAncestor) when it was dragged far enough.
 */
public interface DragCloseListener {

    void onDragStart();

    void onDragProgress(float progress);

    void onDragClose(boolean backToAncestor);
}
