/* Stand-in for the swan host's popup menu item (renamed popup.PopupMenuItem, package absent from the first commit):
 * an entry of an overflow menu, by its id and title. */
package popup;

public class PopupMenuItem {
    private final int id;
    private final CharSequence title;

    public PopupMenuItem(int id, CharSequence title) {
        this.id = id;
        this.title = title;
    }

    public int getItemId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }
}
