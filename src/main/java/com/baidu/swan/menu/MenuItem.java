package com.baidu.swan.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the bottom menu: an id, a title and an icon.
 */
public class MenuItem {

    public final int id;
    public CharSequence title;
    public Drawable icon;

    public MenuItem(int id, CharSequence title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
