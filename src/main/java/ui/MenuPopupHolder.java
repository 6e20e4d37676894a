/*
 * Popup menu anchored to a view: createMenuView builds a vertical CommonOverflowMenuView and keeps
 * it in menuView, bindMenuView fills it with items, and showPopup shows the window at the gravity
 * and offsets stored by setLocation. The styling setters act on menuView, so they need
 * createMenuView to have run first or they throw NullPointerException.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.CommonOverflowMenuView;

import java.util.List;

import popup.BaseMenuPopup;
import popup.PopupMenuItem;

public class MenuPopupHolder extends BaseMenuPopup {
    /**
     * Position fields stay 0 until setLocation is called; showPopup reads them each time it shows
     * the window.
     */
    public int offsetX;
    public int offsetY;
    public int gravity;
    public CommonOverflowMenuView menuView;

    public MenuPopupHolder(View anchor) {
        super(anchor);
        // Popup width comes from a dimension resource on the anchor's resources; the height is not
        // set here.
        setPopupWidth(anchor.getResources().getDimensionPixelSize(R.dimen.aiapps_discovery_feedback_width));
    }

    @Override
    public void showPopup(PopupWindow menuWindow) {
        menuWindow.showAtLocation(anchorView, gravity, offsetX, offsetY);
        // The animation style is applied only after the window shows, and update with -1 for width
        // and height leaves the size unchanged while the true flag forces the window to apply the
        // new style.
        if (menuWindow.isShowing()) {
            menuWindow.setAnimationStyle(com.baidu.swan.apps.R.style.brower_menu);
            menuWindow.update(offsetX, offsetY, -1, -1, true);
        }
    }

    public void setLocation(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void bindMenuView(View panel, List<PopupMenuItem> list) {
        // A panel of any other type is left unbound and unfilled.
        if (panel instanceof CommonOverflowMenuView) {
            CommonOverflowMenuView menuView = (CommonOverflowMenuView) panel;
            menuView.setMaxHeightRes(com.baidu.swan.apps.R.dimen.aiapps_bd_action_bar_menu_max_height);
            menuView.setMenuItems(list);
        }
    }

    @Override
    public View createMenuView(Context context) {
        CommonOverflowMenuView view = new CommonOverflowMenuView(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // The reference is kept so the item and background setters below can restyle the menu
        // later.
        menuView = view;
        return view;
    }

    public void setMenuItemBackground(int res) {
        menuView.setItemBackground(res);
    }

    public void setMenuItemTextColor(int color) {
        menuView.setItemTextColor(color);
    }

    public void setMenuBackgroundRes(int resId) {
        menuView.setBackgroundResource(resId);
    }

    public void setMenuSize(int width, int height) {
        menuView.setSize(width, height);
    }
}
