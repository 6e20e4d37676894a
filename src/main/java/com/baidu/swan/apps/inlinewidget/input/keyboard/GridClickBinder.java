/*
 * Runnable posted to the UI thread to wire clicks for a keyboard grid. If the grid already has
 * child views, each child gets its index as a tag and a ChildClickListener that calls the shared
 * item listener. If it has none yet, the item listener is set on the grid itself instead.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * bind gridView's click listener
 */
     public class GridClickBinder implements Runnable {
        public final InlineKeyboardPopupWindow popupWindow;
        public final GridView gridView;
        public final AdapterView.OnItemClickListener itemClickListener;

        public GridClickBinder(InlineKeyboardPopupWindow popupWindow, GridView gridView, AdapterView.OnItemClickListener itemClickListener) {
            this.popupWindow = popupWindow;
            this.gridView = gridView;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void run() {
            final int totalCount = gridView.getChildCount();
            if (totalCount > 0) {
                // The grid is marked not clickable, and each child's own listener handles its
                // clicks.
                gridView.setClickable(false);
                for (int i = 0; i < totalCount; i++) {
                    final View view = gridView.getChildAt(i);
                    view.setTag(Integer.valueOf(i));
                    view.setOnClickListener(new ChildClickListener(this));
                }
            } else {
                gridView.setOnItemClickListener(itemClickListener);
            }
        }
    }
