/* Stand-in for the swan mini-program host's overflow menu panel com.baidu.swan.apps.res.ui.CommonOverflowMenuView
 * (not in the first commit): a linear panel with a row of text per menu item, in the item background and text
 * colour set, no higher than its maximum height (a dimension resource) and of the size set. */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import popup.PopupMenuItem;

public class CommonOverflowMenuView extends LinearLayout {
    private int maxHeight;
    private int itemBackground;
    private int itemTextColor = 0xFF333333;

    public CommonOverflowMenuView(Context context) {
        super(context);
    }

    public CommonOverflowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeightRes(int resId) {
        maxHeight = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setItemBackground(int resId) {
        itemBackground = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setMenuItems(List<PopupMenuItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (PopupMenuItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setId(item.getItemId());
            row.setTextColor(itemTextColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (itemBackground != 0) {
                row.setBackgroundResource(itemBackground);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
