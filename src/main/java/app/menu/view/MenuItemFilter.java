package app.menu.view;

import com.baidu.swan.menu.MenuItem;

// Decides whether a menu item is accepted.
public interface MenuItemFilter {
    /**
     * Returns true to keep the item.
     */
    boolean accept(MenuItem poll);
}
