package com.baidu.swan.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One slot of a menu column: the item's icon above its title.
 */
public class SwanAppMenuItemView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public MenuItem menuItem;

    public SwanAppMenuItemView(Context context) {
        this(context, null);
    }

    public SwanAppMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindMenuItem(MenuItem item) {
        menuItem = item;
        setId(item.getId());
        iconView.setImageDrawable(item.getIcon());
        titleView.setText(item.getTitle());
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }
}
