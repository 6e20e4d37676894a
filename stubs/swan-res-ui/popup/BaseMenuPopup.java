/* Stand-in for the swan host's popup menu base (renamed popup.BaseMenuPopup, package absent from the first commit):
 * a menu anchored to a view, of a set width; a subclass makes the menu's panel (createMenuView), puts the items on
 * it (bindMenuView) and shows the popup window (showPopup). */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BaseMenuPopup {
    public final View anchorView;
    public int popupWidth;

    public BaseMenuPopup(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    public abstract void showPopup(PopupWindow menuWindow);

    public abstract void bindMenuView(View panel, List<PopupMenuItem> items);

    public abstract View createMenuView(Context context);
}
