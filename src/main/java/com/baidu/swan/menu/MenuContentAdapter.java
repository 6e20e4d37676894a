/*
 * Adapts up to two lists of MenuItem into horizontal columns, where each column holder carries a
 * first-line and a second-line item view. setData copies groups 0 and 1, computes one shared item
 * width from the screen size and orientation, and refreshes. onCreateViewHolder and
 * onBindViewHolder apply that width to every item view. The column count is the longer of the two
 * lists, and the shorter line is padded with invisible slots.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Adapter
 */

public class MenuContentAdapter extends RecyclerView.Adapter<MenuContentAdapter.MenuItemHolder> {

    public static final int PORTRAIT_MODE = 0;
    /**
     * More than this many items on either line switches to WIDE_DIVISOR, which fits 5.5 item
     * widths per screen side instead of 5.
     */
    public static final int COLUMN_THRESHOLD = 5;
    public static final float WIDE_DIVISOR = 5.5f;
    public static final float NARROW_DIVISOR = 5.0f;
    public List<MenuItem> firstItems = new ArrayList<>();
    public List<MenuItem> secondItems = new ArrayList<>();
    public int itemWidth;

    public Context context;

    public MenuContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * For example, 6 items in firstItems and 3 in secondItems give true even when forceWideMode is
     * false.
     */
    public final boolean isWideMode(boolean forceWideMode) {
        return forceWideMode || firstItems.size() > COLUMN_THRESHOLD
                || secondItems.size() > COLUMN_THRESHOLD;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.swan_app_menu_item_layout, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
        }
        itemView.setLayoutParams(layoutParams);
        MenuItemHolder holder = new MenuItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, int position) {
        // itemWidth can change in a later setData call, so recycled holders created with an older
        // width are resized here.
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }

        if (position < firstItems.size()) {
            holder.firstItemView.setVisibility(View.VISIBLE);
            MenuItem menuItem = firstItems.get(position);
            holder.firstItemView.bindMenuItem(menuItem);
            // Clears any listener that a recycled view may still hold.
            holder.firstItemView.setOnClickListener(null);
        } else {
            // INVISIBLE keeps the slot's space so both lines stay aligned by column; GONE
            // collapses the line when it has no items at all.
            holder.firstItemView.setVisibility(firstItems.size() == 0 ? View.GONE : View.INVISIBLE);
            holder.firstItemView.setOnClickListener(null);
        }

        if (position < secondItems.size()) {
            holder.secondItemView.setVisibility(View.VISIBLE);
            MenuItem menuItem = secondItems.get(position);
            holder.secondItemView.bindMenuItem(menuItem);
            holder.secondItemView.setOnClickListener(null);
        } else {
            holder.secondItemView.setVisibility(secondItems.size() == 0 ? View.GONE : View.INVISIBLE);
            holder.secondItemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // For example, lists of 4 and 6 items give 6 columns, and the first line is blank in the
        // last two.
        return Math.max(firstItems.size(), secondItems.size());
    }

    public void setData(List<List<MenuItem>> items,
                        boolean forceWideMode, int orientation) {
        firstItems.clear();
        secondItems.clear();

        // A null list leaves both lines empty and returns before the width is recomputed or
        // observers are notified.
        if (items == null) {
            return;
        }

        if (items.size() > 0) {
            List<MenuItem> menuItems = items.get(0);
            if (menuItems != null) {
                firstItems.addAll(menuItems);
            }
        }
        if (items.size() > 1) {
            List<MenuItem> menuItems = items.get(1);
            if (menuItems != null) {
                secondItems.addAll(menuItems);
            }
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double screenPixelsWidth;
        // Portrait uses the shorter screen side and any other orientation uses the longer side,
        // whichever of width and height the display reports as larger.
        if (orientation == PORTRAIT_MODE) {
            screenPixelsWidth = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            screenPixelsWidth = Math.max(dm.widthPixels, dm.heightPixels);
        }
        float divisor = isWideMode(forceWideMode) ? WIDE_DIVISOR : NARROW_DIVISOR;
        // For example, a 1080 px short side in portrait gives 1080 / 5.0 = 216 px, or 196 px in
        // wide mode after 1080 / 5.5 is truncated.
        itemWidth = (int) (screenPixelsWidth / divisor);
        notifyDataSetChanged();
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder {
        public SwanAppMenuItemView firstItemView;
        public SwanAppMenuItemView secondItemView;

        public MenuItemHolder(View itemView) {
            super(itemView);
            firstItemView = itemView.findViewById(R.id.first_line_menu_item_view);
            secondItemView = itemView.findViewById(R.id.second_line_menu_item_view);
        }
    }
}
