/*
 * Builds a horizontally scrolling menu of MenuItem groups on top of BaseMenuView. A vertical
 * container holds an optional header, a first RecyclerView, a thin divider and a second
 * RecyclerView, and it is registered as the content view. update applies the day theme, swaps the
 * header and binds data, and bindMenuData then picks a layout. With multiLine set and at least two
 * groups, groups 0 and 1 go to separate recyclers that scroll independently. Otherwise the whole
 * list goes to the first adapter, which draws groups 0 and 1 as two lines per column that scroll
 * together. Adapters are created lazily and reused by later binds.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MainMenuView extends BaseMenuView {

    public static final int DEFAULT_ROWS = 1;

    public RecyclerView firstRecycler;

    public RecyclerView secondRecycler;
    public MenuContentAdapter firstAdapter;
    public MenuContentAdapter secondAdapter;

    /**
     * Last list passed to bindMenuData; each inner list is one group, and only the groups at index
     * 0 and 1 are displayed.
     */
    public List<List<MenuItem>> menuGroups;

    public LinearLayout container;
    public View headerView;
    public View dividerView2;
    public View coverView;

    /**
     * Passed to each adapter as its forceWideMode flag, which narrows the items to screen width /
     * 5.5.
     */
    public boolean multiLine;

    public MainMenuView(@NonNull Context context) {
        this(context, null);
    }

    public MainMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenuView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        container = new LinearLayout(context, attrs, defStyleAttr);
        container.setOrientation(LinearLayout.VERTICAL);

        firstRecycler = new RecyclerView(context, attrs, defStyleAttr);
        firstRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstRecycler.setPadding(0, (int) context.getResources().getDimension(R.dimen.aiapp_menu_gridview_padding_top),
                0, 0);
        container.addView(firstRecycler, params);

        dividerView2 = new View(context);
        dividerView2.setVisibility(View.GONE);
        // Thin rule between the two recyclers, shown only in two-row mode.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.main_menu_divider_margin);
        params.rightMargin = params.leftMargin;
        container.addView(dividerView2, params);

        secondRecycler = new RecyclerView(context, attrs, defStyleAttr);
        secondRecycler.setVisibility(View.GONE);
        secondRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(secondRecycler, params);
        //add container
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container has not been measured yet, so its height is 0 and BaseMenuView leaves the
        // background height unchanged here.
        addContentView(container, contentParams);
    }

    @Override
    public boolean hasSecondRow() {
        // Depends only on the group count and not on multiLine, so it can be true while a single
        // recycler is shown.
        return menuGroups != null && menuGroups.size() > 1;
    }

    public void update(List<List<MenuItem>> data,
                       View headerView, boolean multiLine,
                       int orientation) {
        applyDayTheme();
        setMenuHeader(headerView);
        bindMenuData(data, multiLine, orientation);
    }

    private void setMenuHeader(View headView) {
        // A null header keeps whatever header is already installed.
        if (headView == null) {
            return;
        }

        // Passing the same header again does nothing, which avoids removing and re-adding a view
        // that is already attached.
        if (headView == this.headerView) {
            return;
        }

        if (this.headerView != null) {
            container.removeView(this.headerView);
        }
        this.headerView = headView;
        // Index 0 places the header above the first recycler.
        container.addView(headerView, 0);
    }

    public final void bindMenuData(List<List<MenuItem>> data, boolean multiLine,
                                   int orientation) {
        menuGroups = data;
        this.multiLine = multiLine;
        // Two separate rows need both the multiLine flag and a second group; a single group with
        // multiLine set still uses one row.
        if (multiLine && menuGroups.size() > 1) {
            showTwoRows(orientation);
        } else {
            showSingleRow(orientation);
        }
    }

    @Nullable
    public View getCoverView() {
        return coverView;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void notifyAdapters() {
        if (firstAdapter != null) {
            firstAdapter.notifyDataSetChanged();
        }
        if (secondAdapter != null) {
            secondAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (firstRecycler != null) {
            firstRecycler.scrollToPosition(0);
        }
        if (secondRecycler != null) {
            secondRecycler.scrollToPosition(0);
        }
    }

    public final void showSingleRow(int orientation) {
        // Hides the two-row widgets in case an earlier bind showed them.
        dividerView2.setVisibility(View.GONE);
        secondRecycler.setVisibility(View.GONE);

        if (firstAdapter == null) {
            firstAdapter = new MenuContentAdapter(getContext());
            firstRecycler.setAdapter(firstAdapter);
        }
        // Passes all groups, so the adapter shows group 0 on the first line and group 1 on the
        // second line of each column.
        firstAdapter.setData(menuGroups, multiLine, orientation);
    }

    public final void showTwoRows(int orientation) {
        dividerView2.setVisibility(View.VISIBLE);
        secondRecycler.setVisibility(View.VISIBLE);

        if (firstAdapter == null) {
            firstAdapter = new MenuContentAdapter(getContext());
            firstRecycler.setAdapter(firstAdapter);
        }
        // Each adapter gets a one-element list, so its second line is empty and set to GONE; group
        // 1 goes to the second recycler, and groups from index 2 onward are not shown.
        firstAdapter.setData(menuGroups.subList(0, 1), multiLine, orientation);

        if (secondAdapter == null) {
            secondAdapter = new MenuContentAdapter(getContext());
            secondRecycler.setAdapter(secondAdapter);
        }
        secondAdapter.setData(menuGroups.subList(1, 2), multiLine, orientation);
    }
}
