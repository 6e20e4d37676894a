/*
 * List entry for a visibility state that reports whether that state is "show".
 */
package app.list.items;

import app.visibility.VisibilityState;

public class ShowItem extends ListItem {

    public VisibilityState info;

    public ShowItem(final VisibilityState info) {
        super(ListItem.TYPE_5);
        this.info = info;
    }

    public boolean isShown() {
        // Exact, case-sensitive match; a null info or a null state both give false.
        return info != null && "show".equals(info.getState());
    }
}
