/*
 * Passes a click on one keyboard grid cell to the item click listener held by a GridClickBinder,
 * using the cell's Integer tag as both position and id.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.view.View;

    /**
     * listener for gridView's child's click
     */
    public class ChildClickListener implements View.OnClickListener {
        public final GridClickBinder binder;

        public ChildClickListener(GridClickBinder binder) {
            this.binder = binder;
        }

        @Override
        public void onClick(View view) {
            final int position = (Integer) view.getTag();
            binder.itemClickListener.onItemClick(binder.gridView, view, position, position);
        }
    }
