/* Stand-in for the app's drag-to-close listener aa.DragCloseListener (package absent from the first commit): a preview
 * photo dragged down reports the start, the progress (0 to 1 of the view's height) and the release, closing the
 * preview (backToAncestor) when dragged far enough. */
package aa;

public interface DragCloseListener {

    void onDragStart();

    void onDragProgress(float progress);

    void onDragClose(boolean backToAncestor);
}
